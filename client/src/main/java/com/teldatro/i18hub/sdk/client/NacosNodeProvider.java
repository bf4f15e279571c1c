package com.teldatro.i18hub.sdk.client;

import com.teldatro.i18hub.sdk.model.FileVer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.commons.util.InetUtils;
import org.springframework.core.env.Environment;

/**
 * The node is this process's id; the ip is the configured one or, with useNacosIp, the address
 * under which the service registers in Nacos.
 */
public class NacosNodeProvider implements ClientNodeProvider {

	@Autowired
	private ClientNodeConfig clientNodeConfig;
	@Autowired
	private Environment environment;
	@Autowired
	private InetUtils inetUtils;

	@Override
	public ClientNode clientNode() {
		String ip = clientNodeConfig.ip();
		if (clientNodeConfig.useNacosIp()) {
			ip = environment.getProperty("spring.cloud.nacos.discovery.ip");
			if (ip == null) {
				ip = inetUtils.findFirstNonLoopbackHostInfo().getIpAddress();
			}
		}
		return new ClientNode(FileVer.UUID_STR, ip, clientNodeConfig.port());
	}
}
