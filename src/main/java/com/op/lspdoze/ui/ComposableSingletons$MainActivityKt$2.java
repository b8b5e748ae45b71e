package com.op.lspdoze.ui;

import c5.e_2;

import com.op.lspdoze.ui.theme.ThemeKt;

import q4.n_2;

import u0.m_2;
import u0.q_2;

final class ComposableSingletons$MainActivityKt$2 implements e_2 {
    public static final ComposableSingletons$MainActivityKt$2 INSTANCE = new ComposableSingletons$MainActivityKt$2();

    public ComposableSingletons$MainActivityKt$2() {
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((m_2) composer, ((Number) changed).intValue());
        return n_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows skipping
        if ((changed & 3) != 2 || !((q_2) composer).A()) {
            // The holder's INSTANCE runs its static initialiser first, so lambda_1 is already set
            // when read here.
            ThemeKt.LSPDozeTheme(false, false, ComposableSingletons$MainActivityKt.INSTANCE.getLambda_1$app_release(), composer, 384, 3);
        } else {
            ((q_2) composer).R();
        }
    }
}
