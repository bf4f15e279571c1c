package com.teldatro.i18hub.example;

import com.teldatro.i18hub.sdk.client.EnableI18Pull;
import com.teldatro.i18hub.sdk.client.EnableI18Push;
import com.teldatro.i18hub.sdk.client.Link2I18Transport;
import com.teldatro.i18hub.sdk.client.api.I18PushProvider;
import com.teldatro.i18hub.sdk.client.api.ModuleContext;
import com.teldatro.i18hub.sdk.client.internal.I18ManageApi;
import com.teldatro.module.shared.SharedLocale;

import java.util.Locale;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;

/**
 * The SDK's host: pushes the files named on the command line as LOCALE=FILE, prints how many rows
 * the hub holds, then prints the messages of example.codes a few times while the pull brings the
 * hub's text in place of the bundled one.
 */
@SpringBootApplication
@EnableI18Pull
@EnableI18Push
public class ExampleApplication {

	public static void main(String[] args) {
		System.exit(SpringApplication.exit(SpringApplication.run(ExampleApplication.class, args)));
	}

	@Bean
	ApplicationRunner example(Link2I18Transport link2I18Transport, I18ManageApi i18ManageApi,
							  MessageSource messageSource, @Value("${example.codes:hello,bye}") String[] codes) {
		return args -> {
			ModuleContext messagehub = I18PushProvider.getOrCreated().messagehub();
			for (String arg : args.getNonOptionArgs()) {
				String[] localeFile = arg.split("=", 2);
				messagehub.push(Locale.forLanguageTag(localeFile[0]), I18PushProvider.read(localeFile[1]).text());
			}
			System.out.println("push: " + messagehub.ok().fixed().syncSend(link2I18Transport));
			System.out.println("rows on the hub: " + i18ManageApi.list().getData().size());

			for (int round = 0; round < 4; round++) {
				for (Locale locale : SharedLocale.activeLocaleList()) {
					for (String code : codes) {
						System.out.println(locale + " " + code + ": " + messageSource.getMessage(code, new Object[]{"Tom"}, locale));
					}
				}
				Thread.sleep(2000);
			}
		};
	}
}
