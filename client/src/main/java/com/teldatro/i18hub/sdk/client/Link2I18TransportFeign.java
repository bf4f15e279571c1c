/*
 * Transport that delegates to the I18HubApi client and unwraps its BaseResult. A missing result or
 * one flagged as an error becomes null, so callers see failures the same way as an empty reply.
 */
package com.teldatro.i18hub.sdk.client;

import com.teldatro.i18hub.sdk.client.feign.I18HubApi;
import com.teldatro.i18hub.sdk.model.I18PullRequest;
import com.teldatro.i18hub.sdk.model.I18PullResponse;
import com.teldatro.i18hub.sdk.model.I18PushRequest;
import com.teldatro.i18hub.sdk.model.I18PushResponse;
import com.teldatro.module.shared.BaseResult;

import org.springframework.beans.factory.annotation.Autowired;

public class Link2I18TransportFeign implements Link2I18Transport {

	/**
	 * Field injection means the api is set only on instances built by Spring, such as the bean in
	 * I18BeanSharedConfig.
	 */
	@Autowired
	private I18HubApi i18HubApi;

	@Override
	public I18PullResponse request(I18PullRequest i18PullRequest) {
		BaseResult<I18PullResponse> baseResult = i18HubApi.get(i18PullRequest);
		if (baseResult == null || baseResult.getIsError()) {
			return null;
		}
		return baseResult.getData();
	}

	@Override
	public I18PushResponse request(I18PushRequest i18PushRequest) {
		BaseResult<I18PushResponse> baseResult = i18HubApi.push(i18PushRequest);
		if (baseResult == null || baseResult.getIsError()) {
			return null;
		}
		return baseResult.getData();
	}
}
