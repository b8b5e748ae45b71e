/*
 * Emits one fixed text label through x3_2.b each time this shared, stateless instance is invoked,
 * with no style and flag values 6 and 262142.
 */
package com.op.lspdoze.ui.components;

import q0.x3_2;

import u0.m_2;
import u0.q_2;

final class ComposableSingletons$AppSelectorDialogKt$1 implements c5.e_2 {
    public static final ComposableSingletons$AppSelectorDialogKt$1 INSTANCE = new ComposableSingletons$AppSelectorDialogKt$1();

    public ComposableSingletons$AppSelectorDialogKt$1() {}

    @Override
    public Object invoke(Object composer, Object changed) {
        this.invoke(((m_2)composer), ((Number)changed).intValue());
        return q4.n_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // When the low two bits of changed equal 2 and A() returns true, R() is called and the
        // text call is skipped entirely.
        if(((changed & 3) == 2) && ((q_2)composer).A()) {
            ((q_2)composer).R();
            return;
        }
        x3_2.b("\u641C\u7D22\u5E94\u7528\u540D\u6216\u5305\u540D", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 6, 262142);  // string:搜索应用名或包名
    }
}
