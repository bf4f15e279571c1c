/*
 * Configuration imported by EnableI18Push; it declares no beans.
 */
package com.teldatro.i18hub.sdk.client;

public class I18BeanPushConfig {




}
