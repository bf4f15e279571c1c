package com.teldatro.i18hub.sdk.model;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

import java.util.Locale;

/**
 * One locale's messages, as the pull sends and receives them.
 */
@Data
public class AppLang implements Model {

    /** The locale. */
    private Locale locale;

    /** The md5 of the content. */
    private String md5;

    /** The properties text. */
    private String content;

    /** The load time. */
    private long loadTimeMs;
}
