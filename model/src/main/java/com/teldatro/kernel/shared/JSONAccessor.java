/*
 * Keeps one shared Jackson ObjectMapper behind a singleton for turning objects into JSON text and
 * back; failures come out unchecked through Util.convert2RuntimeException.
 */
package com.teldatro.kernel.shared;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON reading and writing, on Jackson.
 */
public final class JSONAccessor {

    private static final JSONAccessor IMPL = new JSONAccessor();

    /**
     * With default settings, reading JSON that has a property the target class lacks throws
     * instead of skipping the property.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    public static JSONAccessor impl() {
        return IMPL;
    }

    public String format(Object value) {
        try {
            return objectMapper.writeValueAsString(value);
        } catch (Exception e) {
            throw Util.convert2RuntimeException(e);
        }
    }

    public <T> T read(String json, Class<T> clazz) {
        try {
            return objectMapper.readValue(json, clazz);
        } catch (Exception e) {
            throw Util.convert2RuntimeException(e);
        }
    }
}
