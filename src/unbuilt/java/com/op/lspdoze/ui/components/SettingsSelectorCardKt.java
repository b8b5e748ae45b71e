/*
 * Draws a settings card as a column holding a title, a description and a read-only text field that
 * shows value, with onClick attached both to the card modifier and to a box laid over the field.
 * SettingsSelectorCard first builds a dirty bit set from changed and defaults. It skips the body
 * when every argument reads as unchanged and A() agrees, and otherwise emits the column, the two
 * texts and the boxed field. Before returning it stores a SelectorCardRestart built from the
 * caller's arguments on the scope from r().
 */
package com.op.lspdoze.ui.components;

import c5.a_2;

import d5.l_2;

import f2.q0_2;

import h2.z_2;

import i1.o_2;
import i1.r_2;

import q0.a0_2;
import q0.b0_2;
import q0.j4_2;
import q0.k2;
import q0.k4_2;
import q0.l3;
import q0.m3_2;
import q0.q2_2;
import q0.t3_2;
import q0.x3_2;
import q0.y2_2;

import s2.n0;

import u.a1_2;
import u.x_2;

import u0.l1_2;
import u0.m_2;
import u0.q1_2;
import u0.q_2;
import u0.s2_2;

public final class SettingsSelectorCardKt {
    public static final void SettingsSelectorCard(String title, String description, String value, a_2 onClick, r_2 modifier, m_2 composer, int changed,
            int defaults) {
        l_2.e(title, "title");
        l_2.e(description, "description");
        l_2.e(value, "value");
        l_2.e(onClick, "onClick");
        q_2 composerImpl = (q_2) composer;
        composerImpl.X(460563297);
        int dirty;
        // Each parameter owns a 3-bit field of dirty: title 0x6, description 0x30, value 0x180,
        // onClick 0xc00, modifier 0x6000. A defaulted parameter sets both upper bits, and a field
        // the caller already filled is kept. Otherwise the field gets 4 shifted by 3 bits per
        // position when f or h returns true, and 2 shifted the same way when it returns false.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composerImpl.f(title) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= composerImpl.f(description) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composerImpl.f(value) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.h(onClick) ? 2048 : 1024;
        }
        // Only the modifier is replaced when defaulted: bit 0x10 swaps it for o_2.a, and only
        // inside the body branch.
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
        // 0x2493 tests bit 0 plus the low bit of each field. If every f/h call returned false,
        // dirty is 2|16|128|1024|8192 = 9362, and with A() also true only R() runs. A changed
        // title puts 4 in place of 2, so the body runs.
        if ((dirty & 0x2493) == 9362 && composerImpl.A()) {
            composerImpl.R();
        } else {
            r_2 companion = o_2.a;
            if (modifierDefault != 0) {
                actualModifier = companion;
            }
            x_2 fillWidth = a1_2.a;
            // onClick goes in here through p.l_2.g on the full-width modifier, and again on the
            // overlay box further down through p.l_2.f.
            r_2 cardModifier = u.b_2.k(p.l_2.g(actualModifier.c(fillWidth), false, null, onClick, 15), 20);
            u.q_2 columnPolicy = u.p_2.a(u.h_2.c, i1.c_2.p, composerImpl, 0);
            // T is a long, folded into an int by Long.hashCode and written through setKey after
            // the node step.
            int compositeKey = Long.hashCode(composerImpl.T);
            l1_2 locals = composerImpl.l();
            r_2 materialized = i1.a_2.c(cardModifier, composerImpl);
            h2.f_2.a.getClass();
            z_2 nodeFactory = h2.e_2.b;
            composerImpl.Z();
            // k(nodeFactory) is called only when S is true, j0() otherwise; the same setter
            // sequence follows either way.
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            h2.d_2 setPolicy = h2.e_2.e;
            u0.r_2.y(setPolicy, columnPolicy, composerImpl);
            h2.d_2 setLocals = h2.e_2.d;
            u0.r_2.y(setLocals, locals, composerImpl);
            Integer keyValue = compositeKey;
            h2.d_2 setKey = h2.e_2.f;
            u0.r_2.q(composerImpl, keyValue, setKey);
            h2.c_2 updateKey = h2.e_2.g;
            u0.r_2.u(composerImpl, updateKey);
            h2.d_2 setModifier = h2.e_2.c;
            u0.r_2.y(setModifier, materialized, composerImpl);
            s2_2 typographyLocal = k4_2.a;
            n0 titleStyle = ((j4_2) composerImpl.j(typographyLocal)).h;
            // dirty & 0xe passes the title's field unshifted. The description uses dirty >> 3 and
            // the field uses dirty >> 6, which move their fields to the same bits.
            x3_2.b(title, null, y2_2.k(composerImpl).q, 0L, 0L, 0L, 0, false, 0, 0, titleStyle, composerImpl, dirty & 0xe, 131066);
            u.b_2.c(a1_2.c(companion, 4), composerImpl);
            n0 descriptionStyle = ((j4_2) composerImpl.j(typographyLocal)).l;
            x3_2.b(description, null, y2_2.k(composerImpl).s, 0L, 0L, 0L, 0, false, 0, 0, descriptionStyle, composerImpl, dirty >> 3 & 0xe, 131066);
            u.b_2.c(a1_2.c(companion, 12), composerImpl);
            q0_2 boxPolicy = u.l_2.d(i1.c_2.d, false);
            int boxKey = Long.hashCode(composerImpl.T);
            l1_2 boxLocals = composerImpl.l();
            r_2 boxModifier = i1.a_2.c(companion, composerImpl);
            composerImpl.Z();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u0.r_2.y(setPolicy, boxPolicy, composerImpl);
            u0.r_2.y(setLocals, boxLocals, composerImpl);
            u0.r_2.q(composerImpl, boxKey, setKey);
            u0.r_2.u(composerImpl, updateKey);
            u0.r_2.y(setModifier, boxModifier, composerImpl);
            a0.d_2 shape = ((l3) composerImpl.j(m3_2.a)).d;
            k2 textFieldDefaults = k2.a;
            long disabledText = y2_2.k(composerImpl).q;
            long disabledBorder = y2_2.k(composerImpl).A;
            long disabledLeadingIcon = y2_2.k(composerImpl).s;
            long disabledTrailingIcon = y2_2.k(composerImpl).s;
            long disabledLabel = y2_2.k(composerImpl).s;
            long disabledPlaceholder = y2_2.k(composerImpl).s;
            long unspecified = p1.q_2.g;
            // Every color slot gets p1.q_2.g except one null and six colors from
            // y2_2.k(composerImpl): q once, A once and s four times.
            t3_2 fieldColors = k2.c((a0_2) composerImpl.j(b0_2.a), composerImpl)
                    .a(unspecified, unspecified, disabledText, unspecified, unspecified, unspecified, unspecified, unspecified,
                    unspecified, unspecified, null, unspecified, unspecified, disabledBorder, unspecified, unspecified, unspecified,
                    disabledLeadingIcon, unspecified, unspecified, unspecified, disabledTrailingIcon, unspecified, unspecified,
                    unspecified, disabledLabel, unspecified, unspecified, unspecified, disabledPlaceholder, unspecified, unspecified,
                    unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                    unspecified, unspecified, unspecified);
            composerImpl.W(-1471717857);
            // A new ComponentCallback(2) is made and given to g0 only when L() returns the
            // u0.l_2.a marker; otherwise the object from L() is cast and used.
            Object cached = composerImpl.L();
            u0.e_2 empty = u0.l_2.a;
            if (cached == empty) {
                cached = new ComponentCallback(2);
                composerImpl.g0(cached);
            }
            c5.c_2 onValueChange = (c5.c_2) cached;
            composerImpl.p(false);
            // Read-only field that only shows the current value
            q2_2.a(value, onValueChange, fillWidth, false, true, null, null, null,
                    ComposableSingletons$SettingsSelectorCardKt.INSTANCE.getLambda_1$app_release(), null, null, null,
                    false, 3, 0, shape, fieldColors, composerImpl, dirty >> 6 & 0xe | 0x30006db0, 100663296, 1834464);
            // Overlay on top of the field so that taps reach onClick
            r_2 overlay = u.o_2.b.g();
            composerImpl.W(-1471675324);
            // Same L()/g0 pattern, keeping one s.i_2 for the overlay's click modifier.
            Object interaction = composerImpl.L();
            if (interaction == empty) {
                interaction = new s.i_2();
                composerImpl.g0(interaction);
            }
            s.i_2 interactionSource = (s.i_2) interaction;
            composerImpl.p(false);
            u.l_2.a(p.l_2.f(overlay, interactionSource, null, false, null, onClick, 28), composerImpl, 0);
            // One p(true) for each Z() in this branch: first the box, then the column.
            composerImpl.p(true);
            composerImpl.p(true);
        }
        // When r() returns null, no restart is stored. The restart keeps the caller's changed and
        // defaults rather than dirty.
        q1_2 scope = composerImpl.r();
        if (scope != null) {
            scope.d = new SelectorCardRestart(title, description, value, onClick, actualModifier, changed, defaults);
        }
    }

    /**
     * Returns q4.n_2.a without using the text.
     */
    private static final q4.n_2 SettingsSelectorCard$lambda$4$lambda$3$lambda$1$lambda$0(String it) {
        l_2.e(it, "it");
        return q4.n_2.a;
    }

    private static final q4.n_2 SettingsSelectorCard$lambda$5(String title, String description, String value, a_2 onClick, r_2 modifier, int changed,
            int defaults, m_2 composer, int recomposeFlags) {
        // Passes changed with bit 0 set through u0.r_2.A and defaults unchanged, so defaulted
        // parameters stay defaulted when the function is entered again.
        SettingsSelectorCard(title, description, value, onClick, modifier, composer, u0.r_2.A(changed | 1), defaults);
        return q4.n_2.a;
    }

    public static q4.n_2 ignoreValueChange(String text) {
        return SettingsSelectorCard$lambda$4$lambda$3$lambda$1$lambda$0(text);
    }

    public static q4.n_2 restartSettingsSelectorCard(String title, String description, String value, a_2 onClick, r_2 modifier, int changed, int defaults, m_2 composer, int recomposeFlags) {
        return SettingsSelectorCard$lambda$5(title, description, value, onClick, modifier, changed, defaults, composer, recomposeFlags);
    }
}
