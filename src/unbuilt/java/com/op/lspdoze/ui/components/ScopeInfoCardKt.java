/*
 * Composable built the same way as GroupInfoCard, differing only in the constant passed to X, in
 * taking its content lambda from ComposableSingletons$ScopeInfoCardKt and in ending its j_2 with
 * 1. It computes a dirty mask, then either calls y2_2.b with the modifier extended by a1_2.a or
 * calls R(). Finally it stores the j_2 in d of any scope r() returns; restart routes changed | 1
 * through u0.r_2.A into ScopeInfoCard.
 */
package com.op.lspdoze.ui.components;

import i1.o_2;
import i1.r_2;

import q0.a0_2;
import q0.b0_2;
import q0.l3;
import q0.m3_2;
import q0.y2_2;

import u.a1_2;

import u0.m_2;
import u0.q1_2;
import u0.q_2;

public final class ScopeInfoCardKt {
    public static final void ScopeInfoCard(r_2 modifier, m_2 composer, int changed, int defaults) {
        int dirty;
        r_2 cardModifier;
        q_2 composerImpl = (q_2) composer;
        composerImpl.X(-1541302426);
        int modifierDefault = defaults & 1;
        // When defaults bit 0 is set, 6 is ORed into dirty and modifier later becomes o_2.a. When
        // changed already has bits 6 set, f is not called and dirty equals changed.
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composerImpl.f(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((dirty & 3) != 2 || !composerImpl.A()) {
            if (modifierDefault != 0) {
                modifier = o_2.a;
            }
            cardModifier = modifier.c(a1_2.a);
            y2_2.b(
                    cardModifier,
                    ((l3) composerImpl.j(m3_2.a)).e,
                    y2_2.h(((a0_2) composerImpl.j(b0_2.a)).h, composerImpl),
                    null,
                    ComposableSingletons$ScopeInfoCardKt.INSTANCE.getLambda_1$app_release(),
                    composerImpl,
                    196608,
                    24);
        } else {
            composerImpl.R();
        }
        q1_2 scope = composerImpl.r();
        if (scope != null) {
            scope.d = new j_2(modifier, changed, defaults, 1);
        }
    }

    private static final q4.n_2 restartScopeInfoCard(
            r_2 modifier, int changed, int defaults, m_2 composer, int force) {
        ScopeInfoCard(modifier, composer, u0.r_2.A(changed | 1), defaults);
        return q4.n_2.a;
    }

    public static q4.n_2 restart(r_2 modifier, int changed, int defaults, m_2 composer, int force) {
        return restartScopeInfoCard(modifier, changed, defaults, composer, force);
    }
}
