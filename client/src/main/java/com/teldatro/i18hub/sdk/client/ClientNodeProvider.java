/*
 * Supplies the ClientNode whose node id, ip and port are copied into every pull request.
 */
package com.teldatro.i18hub.sdk.client;

public interface ClientNodeProvider {
	ClientNode clientNode();
}
