/*
 * Message source that serves translations pulled from the hub ahead of classpath resource bundles.
 * afterPropertiesSet sets the bundle basenames and hands a pull task to a single-thread scheduler.
 * Each pull reports the md5 of every active locale's loaded file. Each returned locale is parsed
 * into a PropertiesFile that replaces the map entry unless its md5 is unchanged. Lookups check
 * that map first and fall back to the bundles for missing locales or keys. The refresh methods are
 * synchronized, so the md5 check and the replacement happen together, while readers go through the
 * concurrent map without locking.
 */
package com.teldatro.i18hub.sdk.client;

import com.teldatro.i18hub.sdk.model.AppLang;
import com.teldatro.i18hub.sdk.model.FileVer;
import com.teldatro.i18hub.sdk.model.I18PullRequest;
import com.teldatro.i18hub.sdk.model.I18PullResponse;
import com.teldatro.i18hub.sdk.model.I18Ver;
import com.teldatro.kernel.shared.Config;
import com.teldatro.kernel.shared.Util;
import com.teldatro.module.shared.SharedLocale;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import lombok.Data;
import lombok.val;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.support.ResourceBundleMessageSource;

class SimpleDynamicMessageSource extends ResourceBundleMessageSource implements InitializingBean, DisposableBean, DynamicMessageSource {
	private static final Logger log = LoggerFactory.getLogger(SimpleDynamicMessageSource.class);

	/**
	 * Read once at class load; it defaults to 5 seconds and is passed with TimeUnit.SECONDS when
	 * the pull task is scheduled.
	 */
	public static final int refreshTimeSec = Config.ConfigPriority.option().getInt("i18hub.client.module.refreshTimeSec", 5);

	/**
	 * Verbose is on if either option is true; it only controls logging of pull failures.
	 */
	final boolean verbose = Config.ConfigPriority.option().getBoolean("i18hub.client.verbose", false) ||
			Config.ConfigPriority.option().getBoolean("I18HUB_CLIENT_VERBOSE", false);

	@Value("${spring.application.name}")
	private String app;

	/**
	 * One loaded file per locale. A refresh swaps the whole entry rather than merging, so a key
	 * dropped from the hub's file falls back to the bundles.
	 */
	private final Map<Locale, PropertiesFile> propertiesFileMap = new ConcurrentHashMap<>();

	final I18ModuleDef i18ModuleDef;
	/**
	 * Runs the pull task and is stopped in destroy.
	 */
	final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
	final Link2I18Transport link2I18Transport;
	final ClientNodeProvider clientNodeProvider;

	public SimpleDynamicMessageSource(I18ModuleDef i18ModuleDef, Link2I18Transport link2I18Transport, ClientNodeProvider clientNodeProvider) {
		this.i18ModuleDef = i18ModuleDef;
		this.link2I18Transport = link2I18Transport;
		this.clientNodeProvider = clientNodeProvider;
	}

	/**
	 * Spring uses this raw-string path for messages without arguments.
	 */
	@Override
	protected String resolveCodeWithoutArguments(String code, Locale locale) {
		if (!i18ModuleDef.remoteFetchEnabled()) {
			return super.resolveCodeWithoutArguments(code, locale);
		}

		// The key is an exact Locale, so a request for zh_CN does not use a file loaded under zh;
		// it falls through to the bundles.
		PropertiesFile propertiesFile = propertiesFileMap.get(locale);
		if (propertiesFile != null) {
			PropertiesFile.KeyHolder found = propertiesFile.i18KeyMap.get(code);
			if (found != null) {
				return found.message;
			}
		}

		return super.resolveCodeWithoutArguments(code, locale);
	}

	/**
	 * Returns the MessageFormat built once at load time, so formatting with arguments does not
	 * re-parse the pattern.
	 */
	@Override
	protected MessageFormat resolveCode(String code, Locale locale) {
		if (!i18ModuleDef.remoteFetchEnabled()) {
			return super.resolveCode(code, locale);
		}

		PropertiesFile propertiesFile = propertiesFileMap.get(locale);
		if (propertiesFile != null) {
			PropertiesFile.KeyHolder found = propertiesFile.i18KeyMap.get(code);
			if (found != null) {
				return found.messageFormat;
			}
		}

		return super.resolveCode(code, locale);
	}

	/**
	 * Skips the load when this locale already holds a file with the same md5.
	 */
	synchronized void refresh(String module, String ver, Locale locale, Properties properties, String md5) {
		if (sameMD5If(locale, md5)) {
			return;
		}

		refresh0(module, ver, locale, () -> properties, md5);
	}

	/**
	 * Builds a complete new file before publishing it with a single put, so readers see either the
	 * old or the new map and never a half-filled one. A value that fails per key, such as a
	 * non-String or a pattern like "Hello {0" that MessageFormat rejects, is logged and skipped
	 * while the rest still load. Other failures are logged and rethrown as runtime exceptions.
	 */
	private void refresh0(String module, String ver, Locale locale, Supplier<Properties> propertiesSupplier, String md5) {
		val propertiesFile = new PropertiesFile(md5);
		try {
			val newProperties = propertiesSupplier.get();
			newProperties.forEach((k, c) -> {
				try {
					propertiesFile.i18KeyMap.put((String) k, new PropertiesFile.KeyHolder((String) c, locale));
				} catch (Exception e1) {
					log.error(k + " = " + c);
					log.error(e1.getMessage(), e1);
				}
			});

			propertiesFileMap.put(locale, propertiesFile);
			log.info("load i18 properties: " + module + ":" + ver + ":" + locale + ", " + md5);
		} catch (Exception e) {
			log.error(e.getMessage() + ", " + locale, e);
			throw Util.convert2RuntimeException(e);
		}
	}

	/**
	 * True only when a file is stored for the locale and its non-null md5 equals the given one. A
	 * null incoming md5 therefore never matches and always forces a reload.
	 */
	private boolean sameMD5If(Locale locale, String md5) {
		val propertiesFile = propertiesFileMap.get(locale);
		if (propertiesFile != null) {
			if (propertiesFile.md5 != null && propertiesFile.md5.equals(md5)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Parses the hub's text in standard properties syntax from its UTF-8 bytes, then loads it like
	 * the Properties overload. Failures are rethrown, and the pull loop catches them per locale.
	 */
	synchronized void refresh(String module, String ver, Locale locale, String fileContent, String md5) {
		try {
			if (sameMD5If(locale, md5)) {
				return;
			}

			val newProperties = new Properties();
			newProperties.load(new InputStreamReader(new ByteArrayInputStream(Util.utf8(fileContent)), StandardCharsets.UTF_8));

			refresh0(module, ver, locale, () -> newProperties, md5);
		} catch (Exception e) {
			log.error(e.getMessage() + ", " + locale, e);
			throw Util.convert2RuntimeException(e);
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// The version file is listed before the base file, so its keys win. With module "orders"
		// and moduleVer "v2", the names are "i18n/orders/v2/v2" and "i18n/orders/base/base". With
		// the default moduleVer "base", both names are the same.
		setBasenames("i18n/" + i18ModuleDef.module() + "/" + i18ModuleDef.moduleVer() + "/" + i18ModuleDef.moduleVer(),
				"i18n/" + i18ModuleDef.module() + "/base/base");
		setDefaultEncoding("utf-8");
		setUseCodeAsDefaultMessage(i18ModuleDef.useCodeAsDefaultMessage());
		// This may be null when no default locale is configured.
		setDefaultLocale(i18ModuleDef.defaultLocale());

		log.info("remoteFetchEnabled: " + i18ModuleDef.remoteFetchEnabled());

		Util.schedule(scheduledExecutorService, new Util.CatchRunnable() {
			@Override
			public void run() throws Exception {
				// Checked on every run, so no request is sent while remote fetch is off.
				if (!i18ModuleDef.remoteFetchEnabled()) {
					return;
				}

				val i18PullRequest = new I18PullRequest();
				i18PullRequest.setVersion(I18Ver.version);
				i18PullRequest.setMinVersion(I18Ver.minVersion);
				i18PullRequest.setApp(app);
				i18PullRequest.setNode(clientNodeProvider.clientNode().node());
				i18PullRequest.setIp(clientNodeProvider.clientNode().ip());
				i18PullRequest.setPort(clientNodeProvider.clientNode().port());
				i18PullRequest.setModule(i18ModuleDef.module());
				// An empty version is sent as FileVer.DEFAULT_VER, and the same value is passed to
				// refresh for its log line.
				i18PullRequest.setModuleVer(Util.isEmpty(i18ModuleDef.moduleVer()) ? FileVer.DEFAULT_VER : i18ModuleDef.moduleVer());

				List<AppLang> appLangList = new ArrayList<>();
				// A locale with nothing loaded is reported with md5 null and load time 0.
				for (Locale locale : SharedLocale.activeLocaleList()) {
					val appLang = new AppLang();
					appLang.setLocale(locale);
					val propertiesFile = propertiesFileMap.get(locale);
					appLang.setMd5(propertiesFile == null ? null : propertiesFile.md5);
					appLang.setLoadTimeMs(propertiesFile == null ? 0L : propertiesFile.loadTimeMs);
					appLangList.add(appLang);
				}

				i18PullRequest.setAppLangList(appLangList);

				I18PullResponse i18PullResponse = link2I18Transport.request(i18PullRequest);
				// A null, failed or empty reply changes nothing, and the files already loaded keep
				// serving.
				if (i18PullResponse != null && i18PullResponse.isSuccess() && Util.isNotEmpty(i18PullResponse.getAppLangList())) {
					for (AppLang appLang : i18PullResponse.getAppLangList()) {
						// Each locale is refreshed in its own try, so one bad file does not stop
						// the others from loading.
						try {
							refresh(i18PullRequest.getModule(), i18PullRequest.getModuleVer(), appLang.getLocale(), appLang.getContent(), appLang.getMd5());
						} catch (Exception e) {
							log.error(e.getMessage(), e);
						}
					}
				}
			}
		}, refreshTimeSec, TimeUnit.SECONDS, t -> {
			// The failure handler logs only the message, and only when verbose is on; it returns
			// true for every failure.
			if (verbose) {
				log.warn(t.getMessage());
			}

			return true;
		}, () -> true);
	}

	@Override
	public void destroy() {
		// Interrupts a pull that is in progress and cancels later runs.
		scheduledExecutorService.shutdownNow();
	}

	@Data
	static class PropertiesFile {
		private final String md5;
		private final long loadTimeMs;
		private final Map<String, KeyHolder> i18KeyMap = new ConcurrentHashMap<>();

		public PropertiesFile(String md5) {
			this.md5 = md5;
			this.loadTimeMs = System.currentTimeMillis();
		}

		/**
		 * Holds a key's raw text together with its MessageFormat. The constructor throws on a
		 * malformed pattern, and refresh0 catches that per key.
		 */
		@Data
		static class KeyHolder {
			private final String message;

			private final MessageFormat messageFormat;

			public KeyHolder(String message, Locale locale) {
				this.message = message;
				this.messageFormat = new MessageFormat(message, locale);
			}
		}
	}
}
