/*
 * Settings that describe this client node: ip, port, the useNacosIp switch and the application
 * name.
 */
package com.teldatro.i18hub.sdk.client;

public interface ClientNodeConfig {

	String ip();

	int port();

	boolean useNacosIp();

	String appName();
}
