/*
 * Declares the Spring beans of the i18n hub client: a Feign transport, a module definition, and a
 * primary "messageSource" built from those two plus a client node provider, along with refreshable
 * node settings and a Nacos node provider. The first three beans back off when the application
 * already defines a bean of the conditioned type, so custom implementations replace them.
 */
package com.teldatro.i18hub.sdk.client;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;

public class I18BeanConfig {
    //生成接口feign客户端，用于访问服务端的接口
    @ConditionalOnMissingBean(Link2I18Transport.class)
    @Bean("com.teldatro.i18hub.sdk.client.Link2I18TransportFeign")
    public Link2I18TransportFeign link2I18TransportFeign() {
        return new Link2I18TransportFeign();
    }

    //生成i18n模块定义配置类
    @ConditionalOnMissingBean(I18ModuleDef.class)
    @Bean("com.teldatro.i18hub.sdk.client.SimpleI18ModuleDef")
    public SimpleI18ModuleDef simpleI18ModuleDef() {
        return new SimpleI18ModuleDef();
    }


    @Primary
    @ConditionalOnMissingBean(DynamicMessageSource.class)
    @Bean("messageSource")
    public SimpleDynamicMessageSource dynamicMessageSource(I18ModuleDef i18ModuleDef, Link2I18Transport link2I18Transport, ClientNodeProvider clientNodeProvider) {
        return new SimpleDynamicMessageSource(i18ModuleDef, link2I18Transport, clientNodeProvider);
    }

    /**
     * Bound from i18hub.client.node and rebuilt with fresh values on a scope refresh.
     */
    @RefreshScope
    @Bean("com.teldatro.i18hub.sdk.client.ClientNodeConfigImpl")
    @ConfigurationProperties(value = "i18hub.client.node")
    public ClientNodeConfig clientNodeConfig() {
        return new ClientNodeConfigImpl();
    }

    /**
     * Registered unconditionally, unlike the beans above.
     */
    @Bean("com.teldatro.i18hub.sdk.client.NacosNodeProvider")
    public NacosNodeProvider nacosNodeProvider() {
        return new NacosNodeProvider();
    }
}
