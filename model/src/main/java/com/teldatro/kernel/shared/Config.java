package com.teldatro.kernel.shared;

/**
 * Settings read from outside the Spring environment.
 */
public interface Config {

    /**
     * A JVM system property first, then an environment variable of exactly that name, then the
     * default.
     */
    final class ConfigPriority {

        private static final ConfigPriority OPTION = new ConfigPriority();

        public static ConfigPriority option() {
            return OPTION;
        }

        public String get(String key, String defaultValue) {
            String value = System.getProperty(key);
            if (value == null) {
                value = System.getenv(key);
            }
            return value == null ? defaultValue : value;
        }

        public int getInt(String key, int defaultValue) {
            return Integer.parseInt(get(key, String.valueOf(defaultValue)).trim());
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return Boolean.parseBoolean(get(key, String.valueOf(defaultValue)).trim());
        }
    }
}
