/*
 * Zero-argument callback that passes the captured v0_2 to one of four helpers. Variant 0 shows the
 * app selector and variant 1 the scene selector, variant 2 hides the app selector, and any other
 * variant hides the scene selector.
 */
package com.op.lspdoze.ui.screen;

import u0.v0_2;

public final class SettingsScreenSupplier implements c5.a_2 {
    // Selects which lambda body this instance runs
    public final int variant;
    public final v0_2 scope;

    public SettingsScreenSupplier(v0_2 scope, int n) {
        this.variant = n;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        int n = this.variant;
        v0_2 scope = this.scope;
        switch (n) {
            case 0:
                return SettingsScreenKt$SettingsScreen$7.showAppSelector(scope);
            case 1:
                return SettingsScreenKt$SettingsScreen$7.showSceneSelector(scope);
            case 2:
                return SettingsScreenKt.hideAppSelector(scope);
            default:
                return SettingsScreenKt.hideSceneSelector(scope);
        }
    }
}
