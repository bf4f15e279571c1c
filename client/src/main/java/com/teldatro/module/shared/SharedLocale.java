/*
 * Turns a comma-separated list of language tags into locales in the listed order; the list is read
 * through Config.ConfigPriority and defaults to zh-CN,en-US.
 */
package com.teldatro.module.shared;

import com.teldatro.kernel.shared.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The locales that the service serves, from the setting shared.locale.active.
 */
public final class SharedLocale {

    private SharedLocale() {
    }

    public static List<Locale> activeLocaleList() {
        List<Locale> locales = new ArrayList<>();
        // Each tag is trimmed first, so "zh-CN, en-US" also gives zh_CN and en_US.
        for (String tag : Config.ConfigPriority.option().get("shared.locale.active", "zh-CN,en-US").split(",")) {
            locales.add(Locale.forLanguageTag(tag.trim()));
        }
        return locales;
    }
}
