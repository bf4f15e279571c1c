package com.teldatro.i18hub.sdk.client.api;

import java.util.Locale;
import java.util.Map;

/**
 * Push methods add entries for one module and version and return this context; ok() returns the
 * owning provider.
 */
public interface ModuleContext{


    /**
     * batch add
     * @param locale
     * @param entryList
     * @return
     */
    ModuleContext push(Locale locale, Map<String, String> entryList);

    /**
     *  batch add from properties text
     * @param locale
     * @param i18Properties
     * @return
     */
    ModuleContext push(Locale locale, String i18Properties);

    /** add single entry
     *
     * @param locale
     * @param k
     * @param v
     * @return
     */
    ModuleContext push(Locale locale, String k, String v);

    /** return I18PushProvider
     *
     * @return
     */
    I18PushProvider ok();
}
