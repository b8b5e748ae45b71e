/*
 * Singleton two-argument callback that, unless skipped, opens a node like its sibling but with the
 * value 20. It emits a fixed heading string and a fixed multi-line body string, separated by a
 * call taking o_2.a and 8, and closes with p(true). Heading and body share colour z from the a0_2
 * under b0_2.a but take different j4_2 fields, h and l.
 */
package com.op.lspdoze.ui.screen;

import c5.e_2;

import h2.e2_2;
import h2.z_2;

import i1.o_2;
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

final class ComposableSingletons$SettingsScreenKt$3 implements e_2 {
    public static final ComposableSingletons$SettingsScreenKt$3 INSTANCE = new ComposableSingletons$SettingsScreenKt$3();

    public ComposableSingletons$SettingsScreenKt$3() {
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
        r_2 modifier = u.b_2.k(a1_2.a, 20);
        u.q_2 measurePolicy = p_2.a(h_2.c, i1.c_2.p, composer, 0);
        q_2 composerImpl = (q_2) composer;
        // The two 32-bit halves are XOR-ed, so T = -1L gives 0xFFFFFFFF ^ 0xFFFFFFFF = 0, the same
        // hash as a zero T.
        int compositeKeyHash = Long.hashCode(composerImpl.T);
        l1_2 localMap = composerImpl.l();
        r_2 materialized = i1.a_2.c(modifier, composer);
        z_2 constructor = h2.e_2.b;
        e2_2 applier = composerImpl.a_3;
        composerImpl.Z();
        // S selects k(constructor) or j0(), and everything after runs identically either way.
        if (composerImpl.S) {
            composerImpl.k(constructor);
        } else {
            composerImpl.j0();
        }
        u0.r_2.y(h2.e_2.e, measurePolicy, composer);
        u0.r_2.y(h2.e_2.d, localMap, composer);
        u0.r_2.q(composer, compositeKeyHash, h2.e_2.f);
        u0.r_2.u(composer, h2.e_2.g);
        u0.r_2.y(h2.e_2.c, materialized, composer);
        s2_2 typographyLocal = k4_2.a;
        q_2 currentComposer = (q_2) composer;
        n0 titleStyle = ((j4_2) currentComposer.j(typographyLocal)).h;
        s2_2 colorSchemeLocal = b0_2.a;
        x3_2.b("\u6587\u4ef6\u65e5\u5fd7\u63d0\u793a", null, ((a0_2) currentComposer.j(colorSchemeLocal)).z, 0L, 0L, 0L, 0, false, 0, 0, titleStyle, composer,
                6, 131066);
        u.b_2.c(a1_2.c(o_2.a, 8), composer);
        // The body style is fetched only after the o_2.a call, just before the text that uses it.
        n0 bodyStyle = ((j4_2) currentComposer.j(typographyLocal)).l;
        // The body string holds explicit line breaks and ends with a path, and its colour lookup
        // repeats the heading's.
        x3_2.b("AOD\uff08SystemUI/com.oplus.aod\uff09\u8fdb\u7a0b\u901a\u5e38\u65e0\u6743\u9650\u5199\u5165\u6587\u4ef6\u65e5\u5fd7\n\u5982\u9700\u67e5\u770b AOD \u65e5\u5fd7\u8bf7\u5207\u6362\u4e3a xposed \u6a21\u5f0f\u3002\n\n\u65e5\u5fd7\u8def\u5f84\uff1a/cache/LSPDoze/",
                null, ((a0_2) currentComposer.j(colorSchemeLocal)).z, 0L, 0L, 0L, 0, false, 0, 0, bodyStyle, composer, 6, 131066);
        composerImpl.p(true);
    }
}
