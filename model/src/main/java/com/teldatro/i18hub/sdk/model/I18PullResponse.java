package com.teldatro.i18hub.sdk.model;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class I18PullResponse.
 *
 */
@Data
public class I18PullResponse implements Model {

    /** The success. */
    private boolean success;

    /** The app lang list. */
    private List<AppLang> appLangList = new ArrayList<>();

}
