package com.teldatro.i18hub.sdk.client.internal;

import com.teldatro.i18hub.sdk.model.I18Data;
import com.teldatro.module.shared.BaseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 管理端接口
 *
 */
@FeignClient("i18hub-manage")
public interface I18ManageApi {
    /**
     * 查询I18数据
     *
     * @return 国际化Feign数据
     */
    @GetMapping("/i18hub-manage/feign/i18data/list")
    BaseResult<List<I18Data>> list();


    /**
     * 保存国际化数据
     *
     * @param list 国际化数据
     * @return 保存结果
     */
    @PostMapping("/i18hub-manage/feign/i18data/put")
    BaseResult<Boolean> put(@RequestBody List<I18Data> list);

}
