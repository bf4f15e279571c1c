package com.teldatro.i18hub.sdk.model;

import com.teldatro.kernel.shared.Model;

import lombok.Data;

import java.util.List;

/**
 * The Class ModuleContextModel.
 *
 */
@Data
public class ModuleContextModel  implements Model {

    /** The module. */
    private String module;

    /** The module ver. */
    private String moduleVer;

    /** The locale context list. */
    private List<LocaleContextModel> localeContextList;
}
