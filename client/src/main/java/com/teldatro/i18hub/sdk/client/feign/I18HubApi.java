package com.teldatro.i18hub.sdk.client.feign;

import com.teldatro.i18hub.sdk.model.I18PullRequest;
import com.teldatro.i18hub.sdk.model.I18PullResponse;
import com.teldatro.i18hub.sdk.model.I18PushRequest;
import com.teldatro.i18hub.sdk.model.I18PushResponse;
import com.teldatro.module.shared.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 服务端接口
 *
 */
@FeignClient("i18hub-server")
public interface I18HubApi {
    /**
     * 获取国际化数据
     *
     * @param request 请求参数
     * @return 国际化信息
     */
    @PostMapping("/i18hub-server/i18/app/get")
    BaseResult<I18PullResponse> get(@RequestBody I18PullRequest request);

    /**
     * 推送国际化数据
     *
     * @param request 请求参数
     * @return 国际化信息
     */
    @PostMapping("/i18hub-server/i18/app/push")
    BaseResult<I18PushResponse> push(@RequestBody I18PushRequest request);
}
