/*
 * Binds the module settings from i18hub.client properties.
 */
package com.teldatro.i18hub.sdk.client;

import java.util.Locale;

import org.springframework.beans.factory.annotation.Value;

public class SimpleI18ModuleDef implements I18ModuleDef {

	/**
	 * Falls back to spring.application.name when no module name is set.
	 */
	@Value("${i18hub.client.moduleName:${spring.application.name}}")
	private String module;
	@Value("${i18hub.client.moduleVer:base}")
	private String moduleVer;
	@Value("${i18hub.client.useCodeAsDefaultMessage:true}")
	private boolean useCodeAsDefaultMessage;
	/**
	 * Null unless configured; it is passed straight to setDefaultLocale.
	 */
	@Value("${i18hub.client.defaultLocale:#{null}}")
	private Locale defaultLocale;
	@Value("${i18hub.client.remoteFetchEnabled:true}")
	private boolean remoteFetchEnabled;

	@Override
	public String module() {
		return module;
	}

	@Override
	public String moduleVer() {
		return moduleVer;
	}

	@Override
	public boolean useCodeAsDefaultMessage() {
		return useCodeAsDefaultMessage;
	}

	@Override
	public Locale defaultLocale() {
		return defaultLocale;
	}

	@Override
	public boolean remoteFetchEnabled() {
		return remoteFetchEnabled;
	}
}
