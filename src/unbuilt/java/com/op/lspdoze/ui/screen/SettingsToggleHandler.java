/*
 * Single-argument callback that forwards a settings change to the captured SettingsViewModel
 * through one of nine handlers. Variants 0 to 6 unbox a Boolean for switches such as hook doze,
 * deep sleep and network interception. Variant 7 and every higher value pass a String for the log
 * level or log mode.
 */
package com.op.lspdoze.ui.screen;

import com.op.lspdoze.ui.viewmodel.SettingsViewModel;

public final class SettingsToggleHandler implements c5.c_2 {
    // Selects which lambda body this instance runs
    public final int variant;
    public final SettingsViewModel model;

    public SettingsToggleHandler(SettingsViewModel settingsViewModel, int n) {
        this.variant = n;
        this.model = settingsViewModel;
    }

    @Override
    public final Object invoke(Object object) {
        switch (variant) {
            case 0:
                {
                    // Unboxing a null throws NullPointerException and a non-Boolean throws
                    // ClassCastException, in this branch and the next six.
                    boolean booleanValue = (Boolean) object;
                    return SettingsScreenKt$SettingsContent$1$1$1$1.onHookDozeChanged(model, booleanValue);
                }
            case 1:
                {
                    boolean booleanValue = (Boolean) object;
                    return SettingsScreenKt$SettingsContent$1$2$1$1.onDeepSleepChanged(model, booleanValue);
                }
            case 2:
                {
                    boolean booleanValue = (Boolean) object;
                    return SettingsScreenKt$SettingsContent$1$2$1$10.onAlternativeEnterChanged(model, booleanValue);
                }
            case 3:
                {
                    boolean booleanValue = (Boolean) object;
                    return SettingsScreenKt$SettingsContent$1$2$1$6.onInterceptAllChanged(model, booleanValue);
                }
            case 4:
                {
                    boolean booleanValue = (Boolean) object;
                    return SettingsScreenKt$SettingsContent$1$2$1$7.onLowPowerModeChanged(model, booleanValue);
                }
            case 5:
                {
                    boolean booleanValue = (Boolean) object;
                    return SettingsScreenKt$SettingsContent$1$2$1$8.onForceUidDisconnectChanged(model, booleanValue);
                }
            case 6:
                {
                    boolean booleanValue = (Boolean) object;
                    return SettingsScreenKt$SettingsContent$1$2$1$9.onInterceptDisableNetworkChanged(model, booleanValue);
                }
            case 7:
                // Variants 7 and up expect a String, so a Boolean here fails with
                // ClassCastException.
                return SettingsScreenKt$SettingsContent$1$4$1$1.onLogLevelChanged(model, (String) object);
            // Any variant above 7 lands on the log mode handler, so a mistyped variant changes the
            // log mode instead of failing.
            default:
                return SettingsScreenKt$SettingsContent$1$4$1$2.onLogModeChanged(model, (String) object);
        }
    }
}
