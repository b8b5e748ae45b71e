/*
 * Single-argument callback that binds a captured v0_2 to one of three setters. Variant 0 forwards
 * a String to onSearchQueryChange. Variant 1 and every other variant unbox a Boolean for
 * setShowSystemApps or setExpandedState respectively.
 */
package com.op.lspdoze.ui.components;

import u0.v0_2;

public final class SelectionHandlerFunction implements c5.c_2 {
    // Selects which lambda body this instance runs
    public final int variant;
    public final v0_2 scope;

    public SelectionHandlerFunction(v0_2 scope, int n) {
        this.variant = n;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object object) {
        switch (variant) {
            case 0:
                return AppSelectorDialogKt$AppSelectorDialog$2$1.onSearchQueryChange(scope, (String) object);
            case 1:
                {
                    // Unboxing a null argument throws NullPointerException before the setter runs;
                    // the default branch behaves the same.
                    boolean booleanValue = (Boolean) object;
                    return AppSelectorDialogKt$AppSelectorDialog$2$1.setShowSystemApps(scope, booleanValue);
                }
            default:
                {
                    boolean booleanValue = (Boolean) object;
                    return SettingsDropdownCardKt.setExpandedState(scope, booleanValue);
                }
        }
    }
}
