/*
 * Emits a fixed text label in a scope named $this$TextButton. It is the second of two entries in
 * its group and uses the same argument shape and flags, 6 and 262142, as the first.
 */
package com.op.lspdoze.ui.components;

import d5.l_2;

import q0.x3_2;

import u.x0_2;

import u0.m_2;
import u0.q_2;

final class ComposableSingletons$SceneSelectorDialogKt$2 implements c5.f_2 {
    public static final ComposableSingletons$SceneSelectorDialogKt$2 INSTANCE;

    static {
        INSTANCE = new ComposableSingletons$SceneSelectorDialogKt$2();
    }

    public ComposableSingletons$SceneSelectorDialogKt$2() {}

    @Override
    public Object invoke(Object buttonScope, Object composer, Object changed) {
        this.invoke(((x0_2)buttonScope), ((m_2)composer), ((Number)changed).intValue());
        return q4.n_2.a;
    }

    public final void invoke(x0_2 buttonScope, m_2 composer, int changed) {
        l_2.e(buttonScope, "$this$TextButton");
        // Same mask rule as the first entry: changed 16 with A() true skips, while 0 or 17 runs
        // x3_2.b.
        if((changed & 0x11) == 16 && ((q_2)composer).A()) {
            ((q_2)composer).R();
            return;
        }
        x3_2.b("\u786E\u5B9A", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 6, 262142);
    }
}
