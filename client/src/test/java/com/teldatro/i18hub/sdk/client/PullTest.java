/*
 * Checks the pull side against the recording hub. The first test checks that a pulled locale's
 * text and MD5 take over from what the service had. The second checks that the manage API carries
 * I18Data rows out and back unchanged. The third checks how SimpleDynamicMessageSource treats a
 * broken entry, a repeated MD5 and a disabled remote fetch; it builds the message source by hand,
 * while the first two go through the Spring context.
 */
package com.teldatro.i18hub.sdk.client;

import com.teldatro.i18hub.sdk.client.internal.I18ManageApi;
import com.teldatro.i18hub.sdk.model.AppLang;
import com.teldatro.i18hub.sdk.model.I18Data;
import com.teldatro.i18hub.sdk.model.I18PullRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PullTest extends HubTest {

	static final String GET = "/i18hub-server/i18/app/get";

	@Autowired
	MessageSource messageSource;

	@Autowired
	I18ManageApi i18ManageApi;

	@Test
	void hubMessagesWinOverBundles() throws Exception {
		// The hub offers zh_CN only, with MD5 m1, so en_US is still reported with a null MD5.
		replies.put(GET, "{\"isError\":false,\"data\":{\"success\":true,\"appLangList\":"
				+ "[{\"locale\":\"zh_CN\",\"md5\":\"m1\",\"content\":\"hello=你好，{0}\"}]}}");

		// m1 exists only in the reply, so a pull reporting it shows that the reply was taken in.
		I18PullRequest request = await(GET, I18PullRequest.class, r -> "m1".equals(r.getAppLangList().get(0).getMd5()));
		assertEquals("msg:base", request.getModule() + ":" + request.getModuleVer());
		assertEquals(Arrays.asList("zh_CN:m1", "en_US:null"), request.getAppLangList().stream()
				.map(appLang -> appLang.getLocale() + ":" + appLang.getMd5()).collect(Collectors.toList()));
		assertEquals("你好，Tom", messageSource.getMessage("hello", new Object[]{"Tom"}, Locale.CHINA));
		// sum is not in the hub reply yet still resolves, so keys the hub lacks keep their earlier
		// text.
		assertEquals("1+2=3", messageSource.getMessage("sum", new Object[]{1, 2, 3}, Locale.CHINA));
	}

	@Test
	void manageRowsRoundTrip() {
		I18Data row = new I18Data();
		row.setModule("msg");
		row.setModuleVer("base");
		row.setLocale("zh_CN");
		row.setI18Key("hello");
		row.setI18Value("你好");
		replies.put("/i18hub-manage/feign/i18data/put", "{\"isError\":false,\"data\":true}");

		assertTrue(i18ManageApi.put(List.of(row)).getData());
		// The list reply is the very body the client sent to put, so equality shows that I18Data
		// survives writing and reading JSON; get(0) relies on no earlier put in this JVM.
		replies.put("/i18hub-manage/feign/i18data/list",
				"{\"isError\":false,\"data\":" + bodies("/i18hub-manage/feign/i18data/put").get(0) + "}");
		assertEquals(List.of(row), i18ManageApi.list().getData());
	}

	@Test
	void messageSourceRules() throws Exception {
		SimpleI18ModuleDef def = new SimpleI18ModuleDef();
		ReflectionTestUtils.setField(def, "module", "msg");
		ReflectionTestUtils.setField(def, "moduleVer", "base");
		ReflectionTestUtils.setField(def, "remoteFetchEnabled", true);
		// The source is built outside Spring, so afterPropertiesSet is called by hand before any
		// refresh.
		SimpleDynamicMessageSource source = new SimpleDynamicMessageSource(def, null, null);
		source.afterPropertiesSet();

		// sum={0 is a broken pattern: hello from the same text is taken, but sum keeps its earlier
		// text.
		source.refresh("msg", "base", Locale.CHINA, "hello=早上好\nsum={0", "m1");
		assertEquals("{0}+{1}={2}", source.getMessage("sum", null, Locale.CHINA));
		// The same MD5 m1 with new text is ignored, so hello stays 早上好.
		source.refresh("msg", "base", Locale.CHINA, "hello=晚上好", "m1");
		assertEquals("早上好", source.getMessage("hello", null, Locale.CHINA));
		// Only a changed MD5, here m2, brings in the new text.
		source.refresh("msg", "base", Locale.CHINA, "hello=晚上好", "m2");
		assertEquals("晚上好", source.getMessage("hello", null, Locale.CHINA));

		// With remote fetch off, the pulled text no longer answers, and hello resolves from
		// another source, formatted with Tom.
		ReflectionTestUtils.setField(def, "remoteFetchEnabled", false);
		assertEquals("您好，Tom", source.getMessage("hello", new Object[]{"Tom"}, Locale.CHINA));
	}
}
