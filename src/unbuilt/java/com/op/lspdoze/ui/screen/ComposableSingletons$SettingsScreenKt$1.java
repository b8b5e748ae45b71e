/*
 * Singleton two-argument callback that, unless the skip check applies, emits the fixed text
 * "LSPDoze" through x3_2.b with zero, null and false for the remaining arguments.
 */
package com.op.lspdoze.ui.screen;

import c5.e_2;

import q0.x3_2;

import q4.n_2;

import u0.m_2;
import u0.q_2;

final class ComposableSingletons$SettingsScreenKt$1 implements e_2 {
    public static final ComposableSingletons$SettingsScreenKt$1 INSTANCE = new ComposableSingletons$SettingsScreenKt$1();

    public ComposableSingletons$SettingsScreenKt$1() {
    }

    @Override
    public Object invoke(Object object, Object changedArg) {
        // Reads the int through Number, so any boxed numeric type is accepted; a null throws
        // NullPointerException.
        invoke((m_2) object, ((Number) changedArg).intValue());
        return n_2.a;
    }

    /**
     * Only the two lowest bits of changed matter for the skip: 6 & 3 = 2 may skip, while 3 & 3 = 3
     * and 4 & 3 = 0 always draw.
     */
    public final void invoke(m_2 composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows it
        if ((changed & 3) == 2) {
            q_2 composerImpl = (q_2) composer;
            if (composerImpl.A()) {
                composerImpl.R();
                return;
            }
        }
        x3_2.b("LSPDoze", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 6, 262142);
    }
}
