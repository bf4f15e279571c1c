package com.teldatro.i18hub.sdk.client.api;

import com.teldatro.i18hub.sdk.model.I18PushRequest;
import com.teldatro.i18hub.sdk.model.I18PushResponse;

/**
 * Transport
 */
public interface I18PushTransport {
    /**
     * the transport
     * @param i18PushRequest
     * @return I18PushResponse
     */
    I18PushResponse request(I18PushRequest i18PushRequest);
}
