/*
 * Holds the client node settings filled in through the Lombok-generated setters and returns each
 * unchanged from its ClientNodeConfig accessor; settings never set stay null, 0 or false.
 */
package com.teldatro.i18hub.sdk.client;

import lombok.Setter;

/**
 * Bound from the i18hub.client.node properties.
 */
@Setter
public class ClientNodeConfigImpl implements ClientNodeConfig {

	private String ip;
	private int port;
	private boolean useNacosIp;
	private String appName;

	@Override
	public String ip() {
		return ip;
	}

	@Override
	public int port() {
		return port;
	}

	@Override
	public boolean useNacosIp() {
		return useNacosIp;
	}

	@Override
	public String appName() {
		return appName;
	}
}
