package com.teldatro.i18hub.sdk.client;

/**
 * The node, IP and port of this service, sent with every pull request.
 */
public record ClientNode(String node, String ip, int port) {
}
