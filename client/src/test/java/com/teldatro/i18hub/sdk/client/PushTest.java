/*
 * Checks the push side against the recording hub. Entries pushed from a classpath file, a map and
 * single pairs reach the hub grouped by module and locale. A fixed pusher sends at most once,
 * whether it is sent synchronously or asynchronously, and after that its provider refuses to be
 * fixed again.
 */
package com.teldatro.i18hub.sdk.client;

import com.teldatro.i18hub.sdk.client.api.I18PushProvider;
import com.teldatro.i18hub.sdk.model.I18PushRequest;
import com.teldatro.i18hub.sdk.model.LocaleContextModel;
import com.teldatro.i18hub.sdk.model.ModuleContextModel;

import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PushTest extends HubTest {

	static final String PUSH = "/i18hub-server/i18/app/push";

	@Autowired
	Link2I18Transport transport;

	@Test
	void pushedEntriesReachTheHub() throws Exception {
		replies.put(PUSH, "{\"isError\":false,\"data\":{\"success\":true}}");
		I18PushProvider.created().messagehub()
				.push(Locale.US, I18PushProvider.readFromClassPath("i18n/msg/base/base.properties").text())
				.push(Locale.CHINA, Map.of("hello", "你好，{0}"))
				.push(Locale.CHINA, "bye", "再见")
				.ok().fixed().asyncSend(transport);

		I18PushRequest request = await(PUSH, I18PushRequest.class,
				r -> r.getModuleContextModelList().get(0).getModule().equals("msg"));
		ModuleContextModel module = request.getModuleContextModelList().get(0);
		assertEquals("base", module.getModuleVer());
		// The two Locale.CHINA pushes merge into one entry map, and the classpath file supplies
		// every Locale.US entry, the empty value included.
		assertEquals(Map.of(
						Locale.US, Map.of("hello", "Hello, {0}", "sum", "{0}+{1}={2}", "empty", ""),
						Locale.CHINA, Map.of("hello", "你好，{0}", "bye", "再见")),
				module.getLocaleContextList().stream()
						.collect(Collectors.toMap(LocaleContextModel::getLocale, LocaleContextModel::getEntryList)));
	}

	@Test
	void pusherSendsOnce() throws Exception {
		replies.put(PUSH, "{\"isError\":false,\"data\":{\"success\":true}}");
		I18PushProvider provider = I18PushProvider.created();
		I18PushProvider.I18Pusher pusher = provider.log().push(Locale.US, "once", "1").ok().fixed();

		// The first send returns the hub's success; a second synchronous send returns null.
		assertTrue(pusher.syncSend(transport).isSuccess());
		assertNull(pusher.syncSend(transport));
		pusher.asyncSend(transport);
		// Six seconds give the asynchronous send time to go out, so a count of 1 shows that
		// nothing was sent again.
		Thread.sleep(6000);
		assertEquals(1, bodies(PUSH).stream().filter(body -> body.contains("\"once\"")).count());
		assertThrows(IllegalStateException.class, provider::fixed);
	}
}
