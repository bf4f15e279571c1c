package com.teldatro.i18hub.sdk.model;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

import java.util.List;

/**
 * The Class I18PushRequest.
 *
 */
@Data
public class I18PushRequest implements Model {

    /** The node. */
    private String node;

    /** The version. */
    private int version;

    /** The min version. */
    private int minVersion;

    /**  The Module context model list. */
    List<ModuleContextModel> moduleContextModelList;

    /** The verbose. */
    private boolean verbose;
}
