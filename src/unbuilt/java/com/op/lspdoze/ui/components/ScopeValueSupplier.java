/*
 * Zero-argument callback that passes one captured v0_2 to one of three helpers: toggleSystemApps
 * for variant 0, clearSearchQuery for variant 1, and dismissMenu for any other variant. The
 * variant and scope are copied to locals before the switch.
 */
package com.op.lspdoze.ui.components;

import c5.a_2;

import u0.v0_2;

public final class ScopeValueSupplier implements a_2 {
    // Selects which lambda body this instance runs
    public final int variant;
    public final v0_2 scope;

    public ScopeValueSupplier(v0_2 scope, int n) {
        this.variant = n;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        int n = this.variant;
        v0_2 scope = this.scope;
        switch (n) {
            case 0:
                return AppSelectorDialogKt$AppSelectorDialog$2$1.toggleSystemApps(scope);
            case 1:
                return AppSelectorDialogKt$AppSelectorDialog$2$1$1$2.clearSearchQuery(scope);
            default:
                return SettingsDropdownCardKt$SettingsDropdownCard$1$2.dismissMenu(scope);
        }
    }
}
