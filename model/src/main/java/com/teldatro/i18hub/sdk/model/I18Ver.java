/*
 * Protocol version constants, plus a build timestamp read once from the classpath resource
 * build-info.properties when the nested holder class initializes.
 */
package com.teldatro.i18hub.sdk.model;

import java.io.InputStream;
import java.util.Properties;

/**
 * The Interface I18Ver.
 *
 */
public interface I18Ver {

    public static final int version = 3;

    public static final int minVersion= 3;

    public static final String BUILD_TIME = BuildInfo.BUILD_TIME;

    class BuildInfo {

        static String BUILD_TIME;

        static {
            Properties properties = new Properties();
            try (InputStream inputStream = FileVer.class.getClassLoader().getResourceAsStream("build-info.properties")) {
                properties.load(inputStream);
                BUILD_TIME = (String)properties.get("build.time");
            } catch (Exception e) {
                // Any failure, such as a missing resource making load throw, leaves the build time
                // null instead of failing class initialization.
                BUILD_TIME = null;
            }
        }
    }

}
