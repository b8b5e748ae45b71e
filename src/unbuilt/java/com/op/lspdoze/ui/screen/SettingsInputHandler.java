/*
 * Single-argument callback that routes settings input to one of seven handlers, each given the
 * captured SettingsViewModel. Variants 0 to 3 pass a String with the captured v0_2 to the delay
 * handlers. Variant 4 passes a Set to the deep sleep whitelist handler, and variant 5 passes a
 * String to onCheckScenesSelected. Every other variant calls logModeItems with a SettingsState and
 * a SplicedGroupScope.
 */
package com.op.lspdoze.ui.screen;

import com.op.lspdoze.ui.components.SplicedGroupScope;
import com.op.lspdoze.ui.viewmodel.SettingsState;
import com.op.lspdoze.ui.viewmodel.SettingsViewModel;

import java.util.Set;

import u0.v0_2;

public final class SettingsInputHandler implements c5.c_2 {
    // Selects which lambda body this instance runs
    public final int variant;
    public final Object scope;
    public final SettingsViewModel model;

    /**
     * Stores a v0_2 in scope, which suits variants 0 to 5.
     */
    public SettingsInputHandler(SettingsViewModel settingsViewModel, v0_2 state, int n) {
        this.variant = n;
        this.model = settingsViewModel;
        this.scope = state;
    }

    /**
     * Accepts any object as scope, with the model second. The default variant needs this form with
     * a SettingsState, while variants 0 to 5 still require a v0_2 here.
     */
    public SettingsInputHandler(Object object, SettingsViewModel settingsViewModel, int n) {
        this.variant = n;
        this.scope = object;
        this.model = settingsViewModel;
    }

    @Override
    public final Object invoke(Object object) {
        switch (variant) {
            case 0:
                {
                    v0_2 state = (v0_2) this.scope;
                    return SettingsScreenKt$SettingsContent$1$1$1$2.onDozeDelayChanged(model, state, (String) object);
                }
            case 1:
                {
                    v0_2 state = (v0_2) this.scope;
                    String s = (String) object;
                    return SettingsScreenKt$SettingsContent$1$1$1$3.onCheckDelaysChanged(model, state, s);
                }
            case 2:
                {
                    v0_2 state = (v0_2) this.scope;
                    return SettingsScreenKt$SettingsContent$1$2$1$2.onDeepSleepDelayChanged(model, state, (String) object);
                }
            case 3:
                {
                    v0_2 state = (v0_2) this.scope;
                    String s = (String) object;
                    return SettingsScreenKt$SettingsContent$1$2$1$3.onDeepSleepCheckDelaysChanged(model, state, s);
                }
            case 4:
                {
                    v0_2 state = (v0_2) this.scope;
                    Set set = (Set) object;
                    return SettingsScreenKt.onDeepSleepWhitelistSelected(model, state, set);
                }
            case 5:
                {
                    v0_2 state = (v0_2) this.scope;
                    String s = (String) object;
                    return SettingsScreenKt.onCheckScenesSelected(model, state, s);
                }
            default:
                // A scope that is not a SettingsState, or an argument that is not a
                // SplicedGroupScope, throws ClassCastException here.
                return SettingsScreenKt.logModeItems((SettingsState) this.scope, model, (SplicedGroupScope) object);
        }
    }
}
