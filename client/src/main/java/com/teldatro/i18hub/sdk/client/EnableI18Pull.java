/*
 * Placed on a configuration class, it imports the pull beans, the shared transport and node beans,
 * and SharedConfig, which together register the periodically refreshed message source.
 */
package com.teldatro.i18hub.sdk.client;

import com.teldatro.module.shared.spring.SharedConfig;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import({I18BeanPullConfig.class, I18BeanSharedConfig.class, SharedConfig.class})
public @interface EnableI18Pull {

}
