/*
 * Single-argument callback that captures nothing but its variant. Variant 0 maps an AppInfo
 * through packageKey, variant 1 passes a String to noOpValueChange, and any other variant hands
 * the String to emptyStringHandler; a wrong argument type throws ClassCastException.
 */
package com.op.lspdoze.ui.components;

import com.op.lspdoze.ui.viewmodel.AppInfo;

public final class NameMapperFunction implements c5.c_2 {
    // Selects which lambda body this instance runs
    public final int variant;

    public NameMapperFunction(int n) {
        this.variant = n;
    }

    @Override
    public final Object invoke(Object object) {
        switch (variant) {
            case 0:
                return AppSelectorDialogKt$AppSelectorDialog$2$1.packageKey((AppInfo) object);
            case 1:
                return SettingsDropdownCardKt$SettingsDropdownCard$1$2.noOpValueChange((String) object);
            default:
                return SettingsSelectorCardKt.emptyStringHandler((String) object);
        }
    }
}
