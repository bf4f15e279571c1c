/*
 * Transport to the i18n hub, with one request overload per message kind. The shown implementations
 * return null when no usable response arrives.
 */
package com.teldatro.i18hub.sdk.client;

import com.teldatro.i18hub.sdk.client.api.I18PushTransport;
import com.teldatro.i18hub.sdk.model.I18PullRequest;
import com.teldatro.i18hub.sdk.model.I18PullResponse;
import com.teldatro.i18hub.sdk.model.I18PushRequest;
import com.teldatro.i18hub.sdk.model.I18PushResponse;

public interface Link2I18Transport extends I18PushTransport {

	I18PullResponse request(I18PullRequest i18PullRequest);

	I18PushResponse request(I18PushRequest i18PushRequest);
}
