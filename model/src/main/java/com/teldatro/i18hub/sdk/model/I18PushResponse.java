/*
 * Holds a push result as a success flag and an AppLang list; Lombok's @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.teldatro.i18hub.sdk.model;

import com.teldatro.kernel.shared.Model;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class I18PushResponse implements Model {


    private boolean success;

    /**
     * Starts empty rather than null, though the generated setter can still assign null.
     */
    private List<AppLang> appLangList = new ArrayList<>();

}
