package com.op.lspdoze.ui;

import c5.e_2;

import com.op.lspdoze.ui.screen.SettingsScreenKt;

import q4.n_2;

import u0.m_2;
import u0.q_2;

/**
 * Stateless singleton; the holder class wraps INSTANCE once, so every use shares this object.
 */
final class ComposableSingletons$MainActivityKt$1 implements e_2 {
    public static final ComposableSingletons$MainActivityKt$1 INSTANCE = new ComposableSingletons$MainActivityKt$1();

    public ComposableSingletons$MainActivityKt$1() {
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((m_2) composer, ((Number) changed).intValue());
        // Always returns n_2.a, whichever branch ran.
        return n_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows skipping
        if ((changed & 3) != 2 || !((q_2) composer).A()) {
            SettingsScreenKt.SettingsScreen(null, composer, 0, 1);
        } else {
            ((q_2) composer).R();
        }
    }
}
