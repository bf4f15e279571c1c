package com.teldatro.kernel.shared;

/**
 * Marker interface of the models.
 */
public interface Model {
}
