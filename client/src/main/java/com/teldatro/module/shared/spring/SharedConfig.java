package com.teldatro.module.shared.spring;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

/**
 * Shared configuration of the SDK: makes the Feign clients under com.teldatro beans.
 */
@Configuration
@EnableFeignClients(basePackages = "com.teldatro")
public class SharedConfig {
}
