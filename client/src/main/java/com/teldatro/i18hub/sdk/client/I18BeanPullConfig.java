/*
 * Registers the pull-mode beans: a default module definition and the dynamic message source. Each
 * is created only when the application has not defined its own bean of that type.
 */
package com.teldatro.i18hub.sdk.client;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;

public class I18BeanPullConfig {

	/**
	 * Backs off when any I18ModuleDef bean exists, so an application can replace the
	 * property-based module settings.
	 */
	@Bean("com.teldatro.i18hub.sdk.client.SimpleI18ModuleDef")
	@ConditionalOnMissingBean(I18ModuleDef.class)
	public SimpleI18ModuleDef simpleI18ModuleDef() {
		return new SimpleI18ModuleDef();
	}

	/**
	 * Named "messageSource" and marked primary so it becomes the context's message source; its
	 * transport and node provider come from the shared configuration.
	 */
	@Primary
	@Bean("messageSource")
	@ConditionalOnMissingBean(DynamicMessageSource.class)
	public SimpleDynamicMessageSource dynamicMessageSource(I18ModuleDef i18ModuleDef,
														   Link2I18Transport link2I18Transport,
														   ClientNodeProvider clientNodeProvider) {
		return new SimpleDynamicMessageSource(i18ModuleDef, link2I18Transport, clientNodeProvider);
	}
}
