/*
 * Fills a card scope with a column node holding a title, a spacer and a body text. The title is
 * styled with field h and the body with field l of the j4_2 read from k4_2.a. Both texts are
 * coloured with field i of the a0_2 read from b0_2.a. After the early return, the node is opened
 * with Z(), filled through setters, given its children and then ended with p(true).
 */
package com.op.lspdoze.ui.components;

import d5.l_2;

import h2.e2_2;
import h2.z_2;

import i1.a_2;
import i1.o_2;

import q0.a0_2;
import q0.b0_2;
import q0.j4_2;
import q0.k4_2;
import q0.x3_2;

import s2.n0;

import u.a1_2;
import u.r_2;

import u0.l1_2;
import u0.m_2;
import u0.q_2;
import u0.s2_2;

final class ComposableSingletons$GroupInfoCardKt$1 implements c5.f_2 {
    public static final ComposableSingletons$GroupInfoCardKt$1 INSTANCE;

    static {
        INSTANCE = new ComposableSingletons$GroupInfoCardKt$1();
    }

    public ComposableSingletons$GroupInfoCardKt$1() {}

    @Override
    public Object invoke(Object cardScope, Object composer, Object changed) {
        this.invoke(((r_2)cardScope), ((m_2)composer), ((Number)changed).intValue());
        return q4.n_2.a;
    }

    public final void invoke(r_2 cardScope, m_2 composer, int changed) {
        l_2.e(cardScope, "$this$Card");
        if((changed & 0x11) == 16 && ((q_2)composer).A()) {
            ((q_2)composer).R();
            return;
        }
        // Column node holding the title, a spacer and the body text
        i1.r_2 modifier = u.b_2.k(a1_2.a, 20);
        u.q_2 measurePolicy = u.p_2.a(u.h_2.c, i1.c_2.p, composer, 0);
        q_2 composerImpl = (q_2)composer;
        // The hash folds both halves of the long T; for example, T = 5 gives 5 ^ 0 = 5.
        int hashCode = Long.hashCode(composerImpl.T);
        l1_2 localMap = composerImpl.l();
        i1.r_2 materializedModifier = a_2.c(modifier, composer);
        h2.f_2.a.getClass();
        z_2 constructor = h2.e_2.b;
        e2_2 applier = composerImpl.a_3;
        composerImpl.Z();
        // S selects between k(constructor), which receives h2.e_2.b, and j0(); either way, the
        // same setters run next.
        if(composerImpl.S) {
            composerImpl.k(constructor);
        }
        else {
            composerImpl.j0();
        }
        u0.r_2.y(h2.e_2.e, measurePolicy, composer);
        u0.r_2.y(h2.e_2.d, localMap, composer);
        u0.r_2.q(composer, hashCode, h2.e_2.f);
        u0.r_2.u(composer, h2.e_2.g);
        u0.r_2.y(h2.e_2.c, materializedModifier, composer);
        s2_2 typographyLocal = k4_2.a;
        q_2 themeComposer = (q_2)composer;
        n0 titleStyle = ((j4_2)themeComposer.j(typographyLocal)).h;
        s2_2 colorSchemeLocal = b0_2.a;
        x3_2.b("\u6D4B\u8BD5QQ\u7FA4", null, ((a0_2)themeComposer.j(colorSchemeLocal)).i, 0L, 0L, 0L, 0, false, 0, 0, titleStyle, composer, 6, 131066);  // string:测试QQ群
        u.b_2.c(a1_2.c(o_2.a, 8), composer);
        n0 bodyStyle = ((j4_2)themeComposer.j(typographyLocal)).l;
        x3_2.b("100000001\n\u5BC6\u7801\uFF1APASSWORD_PLACEHOLDER", null, ((a0_2)themeComposer.j(colorSchemeLocal)).i, 0L, 0L, 0L, 0, false, 0, 0, bodyStyle, composer, 6, 131066);
        // Every path past the early return reaches p(true) exactly once, matching the single Z()
        // call.
        composerImpl.p(true);
    }
}
