/*
 * Bundles three callbacks that take a composer and an int. Variant 0 redraws a selector card from
 * three strings and a callback. Variant 1 reruns the settings content from a SettingsState and a
 * SettingsViewModel. Variant 2 calls y2_2.b directly. Each constructor fixes its own variant, and
 * the shared fields first, second and third change type with it, so invoke casts them back per
 * branch. The constructors are declared in the order 0, 2, 1, not in variant order.
 */
package com.op.lspdoze.ui.components;

import c5.a_2;

import com.op.lspdoze.ui.screen.SettingsScreenKt;
import com.op.lspdoze.ui.viewmodel.SettingsState;
import com.op.lspdoze.ui.viewmodel.SettingsViewModel;

import i1.r_2;

import p1.h0_2;

import q0.q_2;
import q0.y2_2;

import u0.m_2;

public final class ComposableRenderer implements c5.e_2 {
    // Selects which lambda body this instance runs
    public final int variant;
    public final Object first;
    public final Object second;
    public final r_2 modifier;
    /**
     * Typed q4.c_2 so it can hold an a_2 for variants 0 and 1 and a c5.f_2 for variant 2.
     */
    public final q4.c_2 callback;
    public final Object third;
    public final int changed;
    public final int defaults;

    /**
     * The fifth argument becomes the modifier field, after the callback.
     */
    public ComposableRenderer(String first, String second, String third, a_2 callback, r_2 modifier, int changed, int defaults) {
        this.variant = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = callback;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    public ComposableRenderer(r_2 modifier, h0_2 first, q_2 second, q0.r_2 third, c5.f_2 callback, int changed, int defaults) {
        this.variant = 2;
        this.modifier = modifier;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = callback;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Here third carries a second a_2 callback rather than a string.
     */
    public ComposableRenderer(SettingsState first, SettingsViewModel second, r_2 modifier, a_2 callback, a_2 third, int changed, int defaults) {
        this.variant = 1;
        this.first = first;
        this.second = second;
        this.modifier = modifier;
        this.callback = callback;
        this.third = third;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant) {
            case 0:
                {
                    String first = (String) this.first;
                    String second = (String) this.second;
                    String third = (String) this.third;
                    a_2 callback = (a_2) this.callback;
                    m_2 composer = (m_2) composerArg;
                    int intValue = (Integer) changedArg;
                    // The modifier is passed after the callback and before changed and defaults,
                    // matching the constructor's order rather than the field order.
                    return SettingsSelectorCardKt.recomposeSettingsSelectorCard(first, second, third, callback, modifier, changed, defaults, composer, intValue);
                }
            case 1:
                {
                    SettingsState first = (SettingsState) this.first;
                    SettingsViewModel second = (SettingsViewModel) this.second;
                    a_2 callback = (a_2) this.callback;
                    a_2 third = (a_2) this.third;
                    m_2 composer = (m_2) composerArg;
                    int intValue = (Integer) changedArg;
                    return SettingsScreenKt.settingsContentRecompose(first, second, modifier, callback, third, changed, defaults, composer, intValue);
                }
            // Any variant other than 0 or 1 lands here, and this is the only path variant 2 takes.
            default:
                {
                    h0_2 first = (h0_2) this.first;
                    q_2 second = (q_2) this.second;
                    q0.r_2 third = (q0.r_2) this.third;
                    c5.f_2 callback = (c5.f_2) this.callback;
                    m_2 composer = (m_2) composerArg;
                    // This branch discards changedArg and uses the captured changed with bit 0
                    // set, so changed 4 becomes 5; defaults is passed after this value.
                    int updatedChanged = u0.r_2.A(changed | 1);
                    y2_2.b(modifier, first, second, third, callback, composer, updatedChanged, defaults);
                    return q4.n_2.a;
                }
        }
    }
}
