package com.teldatro.module.shared;

import lombok.Data;

/**
 * The hub's reply envelope.
 */
@Data
public class BaseResult<T> {

    private Boolean isError;

    private T data;
}
