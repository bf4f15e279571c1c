/*
 * Shared constants: a unique string fixed at class load, the default version label, and the known
 * module names.
 */
package com.teldatro.i18hub.sdk.model;

import com.teldatro.kernel.shared.Util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Interface FileVer.
 *
 */
public interface FileVer {
    public static final String UUID_STR = Util.uniqueFirstPart();
    public static final String DEFAULT_VER = "base";

    static List<String> availableModules() {
        // Read-only list, rebuilt on every call.
        return Collections.unmodifiableList(Arrays.asList(
                "device",
                "msg",
                "log"
        ));
    }
}
