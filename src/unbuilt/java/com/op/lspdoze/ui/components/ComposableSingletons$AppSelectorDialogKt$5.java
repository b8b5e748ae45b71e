/*
 * Emits a second fixed text label through x3_2.b, with the same argument shape as the first entry
 * of this group and flags 6 and 262142.
 */
package com.op.lspdoze.ui.components;

import q0.x3_2;

import u0.m_2;
import u0.q_2;

final class ComposableSingletons$AppSelectorDialogKt$5 implements c5.e_2 {
    public static final ComposableSingletons$AppSelectorDialogKt$5 INSTANCE = new ComposableSingletons$AppSelectorDialogKt$5();

    public ComposableSingletons$AppSelectorDialogKt$5() {}

    @Override
    public Object invoke(Object composer, Object changed) {
        this.invoke(((m_2)composer), ((Number)changed).intValue());
        return q4.n_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // The check reads only bits 0 and 1 of changed; when they hold 2 and A() is true, the text
        // is not emitted.
        if(((changed & 3) == 2) && ((q_2)composer).A()) {
            ((q_2)composer).R();
            return;
        }
        x3_2.b("\u672A\u627E\u5230\u7B2C\u4E09\u65B9\u5E94\u7528", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 6, 262142);  // string:未找到第三方应用
    }
}
