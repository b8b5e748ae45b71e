/*
 * Calls q0.w2_2.a with a null first argument, zero numbers and zero flags, passing only the
 * composer through.
 */
package com.op.lspdoze.ui.components;

import q0.w2_2;

import u0.m_2;
import u0.q_2;

final class ComposableSingletons$AppSelectorDialogKt$4 implements c5.e_2 {
    public static final ComposableSingletons$AppSelectorDialogKt$4 INSTANCE = new ComposableSingletons$AppSelectorDialogKt$4();

    public ComposableSingletons$AppSelectorDialogKt$4() {}

    @Override
    public Object invoke(Object composer, Object changed) {
        this.invoke(((m_2)composer), ((Number)changed).intValue());
        return q4.n_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // Returns early after R() when the low two bits of changed are 2 and A() is true.
        if(((changed & 3) == 2) && ((q_2)composer).A()) {
            ((q_2)composer).R();
            return;
        }
        w2_2.a(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0);
    }
}
