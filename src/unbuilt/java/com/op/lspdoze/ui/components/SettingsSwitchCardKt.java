/*
 * Lays out a settings row: a column of title and description with weight 1, followed by an s3_2
 * control driven by checked and onCheckedChange. SettingsSwitchCard builds dirty from changed and
 * defaults the same way the selector card does, except that checked is tested with g rather than
 * f. It then either skips through R() or emits the row, the inner column and the control. A
 * restart lambda that captures the caller's arguments is stored on the scope from r() and
 * re-enters through restartSettingsSwitchCard.
 */
package com.op.lspdoze.ui.components;

import d5.l_2;

import h2.z_2;

import i1.a_2;
import i1.o_2;
import i1.r_2;

import q0.a0_2;
import q0.b0_2;
import q0.j4_2;
import q0.k4_2;
import q0.s3_2;
import q0.x3_2;

import s2.n0;

import u.a1_2;
import u.k0_2;
import u.v0_2;
import u.w0_2;

import u0.l1_2;
import u0.m_2;
import u0.q1_2;
import u0.q_2;
import u0.s2_2;

public final class SettingsSwitchCardKt {
    public static final void SettingsSwitchCard(String title, String description, boolean checked, c5.c_2 onCheckedChange, r_2 modifier, m_2 composer, int changed,
            int defaults) {
        int dirty = changed;
        l_2.e(title, "title");
        l_2.e(description, "description");
        l_2.e(onCheckedChange, "onCheckedChange");
        q_2 composerImpl = (q_2) composer;
        composerImpl.X(904185865);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composerImpl.f(title) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= composerImpl.f(description) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            // checked is a primitive boolean, so g is used here instead of the f used for the
            // strings and the modifier; true gives 256, false gives 128.
            dirty |= composerImpl.g(checked) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.h(onCheckedChange) ? 2048 : 1024;
        }
        int modifierDefault = defaults & 0x10;
        r_2 actualModifier;
        if (modifierDefault != 0) {
            dirty |= 0x6000;
            actualModifier = modifier;
        } else if ((changed & 0x6000) == 0) {
            actualModifier = modifier;
            dirty |= composerImpl.f(modifier) ? 16384 : 8192;
        } else {
            actualModifier = modifier;
        }
        // Same test as the selector card: 9362 means every field holds its unchanged value and bit
        // 0 is clear. When checked changes, 256 replaces 128 and the body runs.
        if ((dirty & 0x2493) == 9362 && composerImpl.A()) {
            composerImpl.R();
        } else {
            r_2 companion = o_2.a;
            if (modifierDefault != 0) {
                actualModifier = companion;
            }
            // The row modifier takes the caller's modifier, adds a1_2.a and then u.b_2.k with 20.
            // No click handler is attached to the row, so onCheckedChange reaches only the s3_2
            // control.
            r_2 rowModifier = u.b_2.k(actualModifier.c(a1_2.a), 20);
            i1.i_2 verticalAlignment = i1.c_2.n;
            w0_2 rowPolicy = v0_2.a(u.h_2.a, verticalAlignment, composerImpl, 48);
            int compositeKey = Long.hashCode(composerImpl.T);
            l1_2 locals = composerImpl.l();
            r_2 materialized = a_2.c(rowModifier, composerImpl);
            h2.f_2.a.getClass();
            z_2 nodeFactory = h2.e_2.b;
            composerImpl.Z();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            h2.d_2 setPolicy = h2.e_2.e;
            u0.r_2.y(setPolicy, rowPolicy, composerImpl);
            h2.d_2 setLocals = h2.e_2.d;
            u0.r_2.y(setLocals, locals, composerImpl);
            Integer keyValue = compositeKey;
            h2.d_2 setKey = h2.e_2.f;
            u0.r_2.q(composerImpl, keyValue, setKey);
            h2.c_2 updateKey = h2.e_2.g;
            u0.r_2.u(composerImpl, updateKey);
            h2.d_2 setModifier = h2.e_2.c;
            u0.r_2.y(setModifier, materialized, composerImpl);
            if (!(1.0F > 0.0)) {
                v.a_2.a("invalid weight; must be greater than zero");
            }
            // Text column takes the remaining width next to the switch
            k0_2 weight = new k0_2(1.0F, true);
            // This weighted column opens inside the row, so the second Z() and the first p(true)
            // below belong to it, and the last p(true) closes the row.
            u.q_2 columnPolicy = u.p_2.a(u.h_2.c, i1.c_2.p, composerImpl, 0);
            int columnKey = Long.hashCode(composerImpl.T);
            l1_2 columnLocals = composerImpl.l();
            r_2 columnModifier = a_2.c(weight, composerImpl);
            composerImpl.Z();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u0.r_2.y(setPolicy, columnPolicy, composerImpl);
            u0.r_2.y(setLocals, columnLocals, composerImpl);
            u0.r_2.q(composerImpl, columnKey, setKey);
            u0.r_2.u(composerImpl, updateKey);
            u0.r_2.y(setModifier, columnModifier, composerImpl);
            s2_2 typographyLocal = k4_2.a;
            n0 titleStyle = ((j4_2) composerImpl.j(typographyLocal)).h;
            s2_2 colorSchemeLocal = b0_2.a;
            // Text colors come straight from the b0_2.a local (fields q and s), not from y2_2.k as
            // in the selector card.
            x3_2.b(title, null, ((a0_2) composerImpl.j(colorSchemeLocal)).q, 0L, 0L, 0L, 0, false, 0, 0, titleStyle, composerImpl, dirty & 0xe, 131066);
            u.b_2.c(a1_2.c(companion, 4), composerImpl);
            n0 descriptionStyle = ((j4_2) composerImpl.j(typographyLocal)).l;
            x3_2.b(description, null, ((a0_2) composerImpl.j(colorSchemeLocal)).s, 0L, 0L, 0L, 0, false, 0, 0, descriptionStyle, composerImpl, dirty >> 3 & 0xe, 131066);
            composerImpl.p(true);
            u.b_2.c(a1_2.l(16), composerImpl);
            // dirty >> 6 & 0x7e moves checked's field to bits 1-2 and onCheckedChange's field to
            // bits 4-5 for the s3_2 call.
            s3_2.a(checked, onCheckedChange, null, false, null, composerImpl, dirty >> 6 & 0x7e);
            composerImpl.p(true);
        }
        q1_2 scope = composerImpl.r();
        if (scope != null) {
            // actualModifier is copied to a final local so the lambda can capture it; the caller's
            // changed and defaults are captured, not dirty.
            r_2 finalModifier = actualModifier;
            scope.d = (composerArg, flagsArg) -> restartSettingsSwitchCard(title, description, checked, onCheckedChange, finalModifier, changed, defaults, (m_2) composerArg, (Integer) flagsArg);
        }
    }

    private static final q4.n_2 SettingsSwitchCard$lambda$2(String title, String description, boolean checked, c5.c_2 onCheckedChange, r_2 modifier, int changed,
            int defaults, m_2 composer, int recomposeFlags) {
        // Passes changed with bit 0 set through u0.r_2.A and keeps defaults, so defaulted
        // parameters are substituted again; the composer comes from the restart call.
        SettingsSwitchCard(title, description, checked, onCheckedChange, modifier, composer, u0.r_2.A(changed | 1), defaults);
        return q4.n_2.a;
    }

    public static q4.n_2 restartSettingsSwitchCard(String title, String description, boolean checked, c5.c_2 onCheckedChange, r_2 modifier, int changed, int defaults, m_2 composer,
            int recomposeFlags) {
        return SettingsSwitchCard$lambda$2(title, description, checked, onCheckedChange, modifier, changed, defaults, composer, recomposeFlags);
    }
}
