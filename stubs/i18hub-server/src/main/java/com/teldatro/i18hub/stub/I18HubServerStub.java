// Stand-in for the i18n hub's two services, i18hub-server and i18hub-manage, which can't be had here.
package com.teldatro.i18hub.stub;

import com.teldatro.i18hub.sdk.model.AppLang;
import com.teldatro.i18hub.sdk.model.I18Data;
import com.teldatro.i18hub.sdk.model.I18PullRequest;
import com.teldatro.i18hub.sdk.model.I18PullResponse;
import com.teldatro.i18hub.sdk.model.I18PushRequest;
import com.teldatro.i18hub.sdk.model.I18PushResponse;
import com.teldatro.i18hub.sdk.model.LocaleContextModel;
import com.teldatro.i18hub.sdk.model.ModuleContextModel;
import com.teldatro.module.shared.BaseResult;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Keeps the rows of I18Data in memory, one per module, module version, locale and key.
 */
@SpringBootApplication
@RestController
public class I18HubServerStub {

	private final Map<List<String>, I18Data> rows = new ConcurrentHashMap<>();

	public static void main(String[] args) {
		SpringApplication.run(I18HubServerStub.class, args);
	}

	@PostMapping("/i18hub-server/i18/app/push")
	public BaseResult<I18PushResponse> push(@RequestBody I18PushRequest request) {
		for (ModuleContextModel module : request.getModuleContextModelList()) {
			for (LocaleContextModel localeContext : module.getLocaleContextList()) {
				localeContext.getEntryList().forEach((key, value) -> {
					I18Data row = new I18Data();
					row.setModule(module.getModule());
					row.setModuleVer(module.getModuleVer());
					row.setLocale(localeContext.getLocale().toString());
					row.setI18Key(key);
					row.setI18Value(value);
					store(row);
				});
			}
		}
		I18PushResponse response = new I18PushResponse();
		response.setSuccess(true);
		return ok(response);
	}

	/**
	 * Each locale asked for gets its rows as .properties text sorted by key, with the MD5 of that
	 * text; a locale with no rows is left out.
	 */
	@PostMapping("/i18hub-server/i18/app/get")
	public BaseResult<I18PullResponse> get(@RequestBody I18PullRequest request) throws IOException {
		I18PullResponse response = new I18PullResponse();
		for (AppLang asked : request.getAppLangList()) {
			List<I18Data> found = rows.values().stream()
					.filter(row -> row.getDeleted() == 0
							&& row.getModule().equals(request.getModule())
							&& row.getModuleVer().equals(request.getModuleVer())
							&& row.getLocale().equals(asked.getLocale().toString()))
					.sorted(Comparator.comparing(I18Data::getI18Key))
					.toList();
			if (found.isEmpty()) {
				continue;
			}
			StringBuilder content = new StringBuilder();
			for (I18Data row : found) {
				Properties one = new Properties();
				one.setProperty(row.getI18Key(), row.getI18Value());
				StringWriter stored = new StringWriter();
				one.store(stored, null);
				// store writes a date comment first; only the entry's line is kept.
				String text = stored.toString();
				content.append(text.substring(text.indexOf('\n') + 1));
			}
			AppLang appLang = new AppLang();
			appLang.setLocale(asked.getLocale());
			appLang.setContent(content.toString());
			appLang.setMd5(DigestUtils.md5DigestAsHex(content.toString().getBytes(StandardCharsets.UTF_8)));
			response.getAppLangList().add(appLang);
		}
		response.setSuccess(true);
		return ok(response);
	}

	@GetMapping("/i18hub-manage/feign/i18data/list")
	public BaseResult<List<I18Data>> list() {
		return ok(new ArrayList<>(rows.values()));
	}

	@PostMapping("/i18hub-manage/feign/i18data/put")
	public BaseResult<Boolean> put(@RequestBody List<I18Data> list) {
		list.forEach(this::store);
		return ok(true);
	}

	private void store(I18Data row) {
		rows.put(Arrays.asList(row.getModule(), row.getModuleVer(), row.getLocale(), row.getI18Key()), row);
	}

	private static <T> BaseResult<T> ok(T data) {
		BaseResult<T> result = new BaseResult<>();
		result.setIsError(false);
		result.setData(data);
		return result;
	}
}
