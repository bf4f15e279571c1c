/*
 * Transport that posts each request as JSON over HTTP to a fixed hub address and reads the JSON
 * reply into the response type. Only the pull request goes through the shared rpc helper. Every
 * failure path returns null, which callers treat as "no update".
 */
package com.teldatro.i18hub.sdk.client;

import com.teldatro.i18hub.sdk.model.I18PullRequest;
import com.teldatro.i18hub.sdk.model.I18PullResponse;
import com.teldatro.i18hub.sdk.model.I18PushRequest;
import com.teldatro.i18hub.sdk.model.I18PushResponse;
import com.teldatro.kernel.shared.JSONAccessor;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

class Link2I18RestClient implements Link2I18Transport {

    private final static Logger log = LoggerFactory.getLogger(Link2I18RestClient.class);
    private final RestTemplate restTemplate;

    Link2I18RestClient() {
        SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
        // A pull may wait up to 45 seconds for a reply, but gives up after 15 seconds if no
        // connection is made.
        factory.setReadTimeout(45000);
        factory.setConnectTimeout(15000);
        restTemplate = new RestTemplate(factory);

        // Put at index 0 so String bodies are written and read as UTF-8, ahead of the default
        // string converter's ISO-8859-1.
        restTemplate.getMessageConverters().add(0, new StringHttpMessageConverter(StandardCharsets.UTF_8));
    }

    @Override
    public I18PullResponse request(I18PullRequest i18PullRequest) {
		return rpc(i18PullRequest, "/get", I18PullResponse.class);
    }

    @Override
	public I18PushResponse request(I18PushRequest i18PushRequest) {
		return null;
	}

    private <T> T rpc(Object request, String path, Class<T> clazz) {
        String url = "http://127.0.0.1:13999/cloud-i18hub";
        // For a pull, path "/get" gives ".../cloud-i18hub/get".
        url += path;

        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");
        // The request is serialised to a JSON string here, so RestTemplate sends the text as is,
        // with the explicit JSON content type.
        HttpEntity<String> formEntity = new HttpEntity(JSONAccessor.impl().format(request), headers);
        try {
            ResponseEntity<String> responseEntity = restTemplate.postForEntity(url, formEntity, String.class);
            int statusCodeValue = responseEntity.getStatusCodeValue();
            // Any status other than 200, for example 204, yields null. By default, RestTemplate
            // throws on 4xx and 5xx, and those land in the catch below.
            if (statusCodeValue != 200) {
                return null;
            }
            return JSONAccessor.impl().read(responseEntity.getBody(), clazz);
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }
}
