/*
 * Starts one JDK HttpServer when the class loads, before the Spring context exists, and points
 * both hub service names at it through Spring Cloud's simple discovery, so the SDK's pulls, pushes
 * and manage calls all land there. Each request body is appended to bodies under its path before
 * the reply for that path is sent, and replies is looked up on every request, so a test sets a
 * reply first and then polls the recorded bodies with await. Both maps are static and shared by
 * every subclass, and nothing here clears them, so bodies from earlier tests stay visible.
 */
package com.teldatro.i18hub.sdk.client;

import com.sun.net.httpserver.HttpServer;
import com.teldatro.kernel.shared.JSONAccessor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * An application with the SDK enabled, whose services i18hub-server and i18hub-manage are one HTTP
 * server on a free local port: it keeps every request body by path and answers each path with the
 * JSON set for it.
 */
@SpringBootTest(classes = HubTest.App.class, properties = "spring.application.name=msg")
abstract class HubTest {

	static final Map<String, List<String>> bodies = new ConcurrentHashMap<>();
	static final Map<String, String> replies = new ConcurrentHashMap<>();
	/**
	 * Port 0 in start lets the system pick a free port, which discovery reads back from this
	 * server.
	 */
	static final HttpServer hub = start();

	@SpringBootConfiguration
	@EnableAutoConfiguration
	@EnableI18Pull
	@EnableI18Push
	static class App {
	}

	@DynamicPropertySource
	static void discovery(DynamicPropertyRegistry registry) {
		// Both services get the same base URI, so only the request path tells the calls apart.
		String uri = "http://localhost:" + hub.getAddress().getPort();
		registry.add("spring.cloud.discovery.client.simple.instances.i18hub-server[0].uri", () -> uri);
		registry.add("spring.cloud.discovery.client.simple.instances.i18hub-manage[0].uri", () -> uri);
	}

	static HttpServer start() {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			server.createContext("/", exchange -> {
				String path = exchange.getRequestURI().getPath();
				bodies.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>())
						.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				// A path with no reply set still gets status 200, with an envelope marked as an
				// error.
				byte[] reply = replies.getOrDefault(path, "{\"isError\":true}").getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
				// The length is the byte count, not the character count, because replies can hold
				// non-ASCII text.
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			});
			server.start();
			return server;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static List<String> bodies(String path) {
		// Gives an empty immutable list until the path has been called once.
		return bodies.getOrDefault(path, List.of());
	}

	/**
	 * Waits up to 15 s for a request to the path whose body, read as the type, is wanted.
	 */
	static <T> T await(String path, Class<T> type, Predicate<T> wanted) throws InterruptedException {
		// 150 passes of 100 ms make the 15 s; each pass re-reads every body recorded so far, so a
		// matching request sent before await was called also counts.
		for (int i = 0; i < 150; i++) {
			for (String body : bodies(path)) {
				T request = JSONAccessor.impl().read(body, type);
				if (wanted.test(request)) {
					return request;
				}
			}
			Thread.sleep(100);
		}
		// fail always throws; its generic return type only lets this line be a return statement.
		return fail("no wanted request to " + path + " in " + bodies(path));
	}
}
