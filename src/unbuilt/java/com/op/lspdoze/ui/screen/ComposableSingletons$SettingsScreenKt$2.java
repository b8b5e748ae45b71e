/*
 * Singleton two-argument callback that, unless skipped, opens a node built from an r_2 made with
 * the value 16 and a u.q_2 from p_2.a. It then emits one fixed message string, styled with field k
 * of the j4_2 read through k4_2.a and coloured with field s of the a0_2 read through b0_2.a, and
 * ends with p(true).
 */
package com.op.lspdoze.ui.screen;

import c5.e_2;

import h2.e2_2;
import h2.z_2;

import i1.r_2;

import q0.a0_2;
import q0.b0_2;
import q0.j4_2;
import q0.k4_2;
import q0.x3_2;

import q4.n_2;

import s2.n0;

import u.a1_2;
import u.h_2;
import u.p_2;

import u0.l1_2;
import u0.m_2;
import u0.q_2;
import u0.s2_2;

final class ComposableSingletons$SettingsScreenKt$2 implements e_2 {
    public static final ComposableSingletons$SettingsScreenKt$2 INSTANCE = new ComposableSingletons$SettingsScreenKt$2();

    public ComposableSingletons$SettingsScreenKt$2() {
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        invoke((m_2) composerArg, ((Number) changedArg).intValue());
        return n_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows it
        if ((changed & 3) == 2) {
            q_2 composerImpl = (q_2) composer;
            if (composerImpl.A()) {
                composerImpl.R();
                return;
            }
        }
        r_2 modifier = u.b_2.k(a1_2.a, 16);
        u.q_2 measurePolicy = p_2.a(h_2.c, i1.c_2.p, composer, 0);
        q_2 composerImpl = (q_2) composer;
        // Long.hashCode folds the 64-bit T into an int by XOR-ing its high and low halves, so a T
        // of (1L << 32) | 5 gives 1 ^ 5 = 4.
        int compositeKeyHash = Long.hashCode(composerImpl.T);
        l1_2 localMap = composerImpl.l();
        r_2 materialized = i1.a_2.c(modifier, composer);
        z_2 constructor = h2.e_2.b;
        e2_2 applier = composerImpl.a_3;
        composerImpl.Z();
        // S picks whether k(constructor) or j0() follows Z(); the five u0.r_2 calls after it run
        // the same way on both paths.
        if (composerImpl.S) {
            composerImpl.k(constructor);
        } else {
            composerImpl.j0();
        }
        // The values computed above feed these calls in order: the u.q_2, the l1_2, the key hash,
        // then the r_2 from i1.a_2.c.
        u0.r_2.y(h2.e_2.e, measurePolicy, composer);
        u0.r_2.y(h2.e_2.d, localMap, composer);
        u0.r_2.q(composer, compositeKeyHash, h2.e_2.f);
        u0.r_2.u(composer, h2.e_2.g);
        u0.r_2.y(h2.e_2.c, materialized, composer);
        s2_2 typographyLocal = k4_2.a;
        q_2 currentComposer = (q_2) composer;
        n0 textStyle = ((j4_2) currentComposer.j(typographyLocal)).k;
        // Style and colour are both read through currentComposer.j right before this call; 6 and
        // 131066 are passed as given.
        x3_2.b("\u53ea\u8981\u52fe\u9009\u4f5c\u7528\u57df\u5c31\u662f\u5f00\u542f\uff0c\u4e0d\u52fe\u9009\u4f5c\u7528\u57df\u5c31\u662f\u5173\u95ed",
                null, ((a0_2) currentComposer.j(b0_2.a)).s, 0L, 0L, 0L, 0, false, 0, 0, textStyle, composer, 6, 131066);
        composerImpl.p(true);
    }
}
