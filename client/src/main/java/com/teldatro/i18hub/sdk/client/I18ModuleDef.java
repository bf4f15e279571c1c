/*
 * Module settings read by the message source: name, version, fallback behaviour, default locale
 * and the remote-fetch switch.
 */
package com.teldatro.i18hub.sdk.client;

import java.util.Locale;

public interface I18ModuleDef {

	String module();
	String moduleVer();
	boolean useCodeAsDefaultMessage();
	Locale defaultLocale();
	boolean remoteFetchEnabled();
}
