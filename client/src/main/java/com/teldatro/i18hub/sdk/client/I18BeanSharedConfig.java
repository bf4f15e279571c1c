/*
 * Beans used by both pull and push setups: the Feign transport, unless another Link2I18Transport
 * exists; the node settings bound from i18hub.client.node; and the node provider.
 */
package com.teldatro.i18hub.sdk.client;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;

public class I18BeanSharedConfig {

	@Bean("com.teldatro.i18hub.sdk.client.Link2I18TransportFeign")
	@ConditionalOnMissingBean(Link2I18Transport.class)
	public Link2I18TransportFeign link2I18TransportFeign() {
		return new Link2I18TransportFeign();
	}

	/**
	 * Refresh scope lets the bound node settings be rebuilt from changed i18hub.client.node
	 * properties when the context is refreshed.
	 */
	@RefreshScope
	@Bean("com.teldatro.i18hub.sdk.client.ClientNodeConfigImpl")
	@ConfigurationProperties("i18hub.client.node")
	public ClientNodeConfig clientNodeConfig() {
		return new ClientNodeConfigImpl();
	}

	@Bean("com.teldatro.i18hub.sdk.client.NacosNodeProvider")
	public NacosNodeProvider nacosNodeProvider() {
		return new NacosNodeProvider();
	}
}
