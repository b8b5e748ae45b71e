/*
 * Emits a fixed text label in a scope passed to l_2.e with the name $this$TextButton, using x3_2.b
 * with a null style and flags 6 and 262142.
 */
package com.op.lspdoze.ui.components;

import d5.l_2;

import q0.x3_2;

import u.x0_2;

import u0.m_2;
import u0.q_2;

final class ComposableSingletons$SettingsInputCardKt$1 implements c5.f_2 {
    public static final ComposableSingletons$SettingsInputCardKt$1 INSTANCE;

    static {
        INSTANCE = new ComposableSingletons$SettingsInputCardKt$1();
    }

    public ComposableSingletons$SettingsInputCardKt$1() {}

    @Override
    public Object invoke(Object buttonScope, Object composer, Object changed) {
        this.invoke(((x0_2)buttonScope), ((m_2)composer), ((Number)changed).intValue());
        return q4.n_2.a;
    }

    public final void invoke(x0_2 buttonScope, m_2 composer, int changed) {
        l_2.e(buttonScope, "$this$TextButton");
        // When changed & 0x11 equals 16 and A() is true, the method calls R() and returns, so
        // x3_2.b is not reached.
        if((changed & 0x11) == 16 && ((q_2)composer).A()) {
            ((q_2)composer).R();
            return;
        }
        x3_2.b("\u5E94\u7528", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 6, 262142);
    }
}
