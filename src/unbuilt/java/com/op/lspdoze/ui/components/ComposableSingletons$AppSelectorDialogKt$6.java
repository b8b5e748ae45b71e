/*
 * Emits fixed text inside a scope received as the first argument. Before any drawing, that scope
 * is passed to l_2.e together with the name $this$TextButton.
 */
package com.op.lspdoze.ui.components;

import d5.l_2;

import q0.x3_2;

import u.x0_2;

import u0.m_2;
import u0.q_2;

final class ComposableSingletons$AppSelectorDialogKt$6 implements c5.f_2 {
    public static final ComposableSingletons$AppSelectorDialogKt$6 INSTANCE = new ComposableSingletons$AppSelectorDialogKt$6();

    public ComposableSingletons$AppSelectorDialogKt$6() {}

    @Override
    public Object invoke(Object buttonScope, Object composer, Object changed) {
        this.invoke(((x0_2)buttonScope), ((m_2)composer), ((Number)changed).intValue());
        return q4.n_2.a;
    }

    public final void invoke(x0_2 buttonScope, m_2 composer, int changed) {
        l_2.e(buttonScope, "$this$TextButton");
        // Three-argument entries test mask 0x11 against 16 rather than mask 3 against 2; for
        // example, changed 16 with A() true skips, while changed 17 draws.
        if((changed & 0x11) == 16 && ((q_2)composer).A()) {
            ((q_2)composer).R();
            return;
        }
        x3_2.b("\u53D6\u6D88", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 6, 262142);  // string:取消
    }
}
