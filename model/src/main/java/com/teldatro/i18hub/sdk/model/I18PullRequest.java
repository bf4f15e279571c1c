package com.teldatro.i18hub.sdk.model;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

import java.util.List;

/**
 * The Class I18PullRequest.
 *
 */
@Data
public class I18PullRequest implements Model {

    /** The version. */
    private int version;

    /** The min version. */
    private int minVersion;

    /** The app. */
    private String app;

    /** The node. */
    private String node;

    /** The ip. */
    private String ip;

    /** The port. */
    private int port;

    /** The module. */
    private String module;

    /** The module ver. */
    private String moduleVer;

    /** The app lang list. */
    private List<AppLang> appLangList;
}
