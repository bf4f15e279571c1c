/*
 * Marker for message sources whose messages change at runtime; the pull configuration skips its
 * own bean when one already exists.
 */
package com.teldatro.i18hub.sdk.client;

import org.springframework.context.MessageSource;

public interface DynamicMessageSource extends MessageSource {

}
