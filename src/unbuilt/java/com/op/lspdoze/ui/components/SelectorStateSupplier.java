/*
 * Zero-argument callback with two unrelated jobs chosen by the variant. Variant 0 passes three
 * v0_2 values and a Set to filterAndSortApps. Any other variant retargets a c0_2 state between two
 * Float bounds. The four fields are untyped storage whose meaning depends on the variant, so the
 * constructor's arguments must match the intended branch.
 */
package com.op.lspdoze.ui.components;

import c5.a_2;

import java.util.Set;

import n.b0_2;
import n.c0_2;
import n.y0_2;

import u0.r2_2;
import u0.v0_2;

public final class SelectorStateSupplier implements a_2 {
    // Selects which lambda body this instance runs
    public final int variant;
    public final Object firstArg;
    /**
     * Declared r2_2, but cast to v0_2 in variant 0 and to c0_2 in the other branch.
     */
    public final r2_2 stateArg;
    public final Object secondArg;
    public final Object thirdArg;

    public SelectorStateSupplier(Object firstArg, r2_2 stateArg, Object secondArg, Object thirdArg, int variant) {
        this.variant = variant;
        this.firstArg = firstArg;
        this.stateArg = stateArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return AppSelectorDialogKt.filterAndSortApps((v0_2) firstArg, (v0_2) stateArg, (v0_2) secondArg, (Set) thirdArg);
            default:
                {
                    // initialValue must not be null, since equals is called on it. If d or e is
                    // null the comparison is false and the update runs. Float.equals compares bit
                    // patterns, so 0.0f and -0.0f count as different and NaN equals NaN.
                    Float initialValue = (Float) firstArg;
                    c0_2 animationState = (c0_2) stateArg;
                    Float targetValue = (Float) secondArg;
                    b0_2 animationSpec = (b0_2) thirdArg;
                    // Restart the animation only when one of the bounds changed
                    if (!initialValue.equals(animationState.d) || !targetValue.equals(animationState.e)) {
                        animationState.d = initialValue;
                        animationState.e = targetValue;
                        // Built from the local bounds. For example, with stored d 0f and e 0.5f
                        // and new bounds 0f and 1f, the target differs, so d and e become 0f and
                        // 1f and a new y0_2 spans them.
                        animationState.g = new y0_2(animationSpec, n.d_2.j, initialValue, targetValue, null);
                        // Every update also sets the value under k.b to TRUE, sets h to false and
                        // sets i to true. Calls with unchanged bounds leave all of these untouched
                        // and just return q4.n_2.a.
                        animationState.k.b.setValue(Boolean.TRUE);
                        animationState.h = false;
                        animationState.i = true;
                    }
                    return q4.n_2.a;
                }
        }
    }
}
