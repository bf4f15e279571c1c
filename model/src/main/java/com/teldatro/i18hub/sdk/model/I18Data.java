package com.teldatro.i18hub.sdk.model;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

/**
 * The Class I18Data.
 *
 */
@Data
public class I18Data implements Model {

    /** The module. */
    private String module;

    /** The module ver. */
    private String moduleVer;

    /** The locale. */
    private String locale;

    /** The i 18 key. */
    private String i18Key;

    /** The i 18 value. */
    private String i18Value;

    /** The deleted. */
    private int deleted;

}
