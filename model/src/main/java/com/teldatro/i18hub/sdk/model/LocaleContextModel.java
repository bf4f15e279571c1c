package com.teldatro.i18hub.sdk.model;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The Class LocaleContextModel.
 *
 */
@Data
public class LocaleContextModel implements Model {

    /** The locale. */
    private Locale locale;

    /** The entry list. (key, value) */
    private Map<String, String> entryList = new LinkedHashMap<>();
}
