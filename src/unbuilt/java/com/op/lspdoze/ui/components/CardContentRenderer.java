/*
 * Adapts five two-argument callbacks into one class. The constructor captures a target object, two
 * ints and a variant number. invoke casts its two arguments to a composer and an Integer, then
 * forwards everything to a GroupInfoCardKt, ScopeInfoCardKt or SettingsScreenKt method chosen by
 * the variant. Variants 0 to 3 need an r_2 target, and any other variant needs a
 * SettingsViewModel.
 */
package com.op.lspdoze.ui.components;

import com.op.lspdoze.ui.screen.SettingsScreenKt;
import com.op.lspdoze.ui.viewmodel.SettingsViewModel;

import i1.r_2;

import u0.m_2;

public final class CardContentRenderer implements c5.e_2 {
    // Selects which lambda body this instance runs
    public final int variant;
    /**
     * Held as Object because its real type depends on the variant, so a mismatch shows up only as
     * a ClassCastException inside invoke.
     */
    public final Object target;
    public final int changed;
    public final int defaults;

    /**
     * The parameter order differs from the field order: the variant comes last, after the two
     * ints.
     */
    public CardContentRenderer(Object object, int n, int n2, int n3) {
        this.variant = n3;
        this.target = object;
        this.changed = n;
        this.defaults = n2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant) {
            case 0:
                {
                    r_2 modifier = (r_2) this.target;
                    m_2 composer = (m_2) composerArg;
                    // Unboxing throws NullPointerException if changedArg is null and
                    // ClassCastException if it is not an Integer, and the same holds in every
                    // branch below.
                    int intValue = (Integer) changedArg;
                    // The captured changed and defaults go before the composer, and the per-call
                    // int goes after it.
                    return GroupInfoCardKt.rerunGroupInfoCard(modifier, changed, defaults, composer, intValue);
                }
            case 1:
                {
                    r_2 modifier = (r_2) this.target;
                    m_2 composer = (m_2) composerArg;
                    int intValue = (Integer) changedArg;
                    return ScopeInfoCardKt.rerunScopeInfoCard(modifier, changed, defaults, composer, intValue);
                }
            case 2:
                {
                    r_2 modifier = (r_2) this.target;
                    m_2 composer = (m_2) composerArg;
                    int intValue = (Integer) changedArg;
                    return SettingsScreenKt.loadingContentRecompose(modifier, changed, defaults, composer, intValue);
                }
            case 3:
                {
                    r_2 modifier = (r_2) this.target;
                    m_2 composer = (m_2) composerArg;
                    int intValue = (Integer) changedArg;
                    return SettingsScreenKt.noRootContentRecompose(modifier, changed, defaults, composer, intValue);
                }
            // Catches every variant above 3, so an unexpected number falls through to the settings
            // screen call with a SettingsViewModel cast.
            default:
                {
                    SettingsViewModel viewModel = (SettingsViewModel) this.target;
                    m_2 composer = (m_2) composerArg;
                    int intValue = (Integer) changedArg;
                    return SettingsScreenKt.invokeSettingsScreen(viewModel, changed, defaults, composer, intValue);
                }
        }
    }
}
