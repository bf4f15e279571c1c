package com.teldatro.kernel.shared;

import java.lang.annotation.Documented;

/**
 * Marks a member that is meant for the SDK's own use.
 */
@Documented
public @interface OnlyPrivate {
}
