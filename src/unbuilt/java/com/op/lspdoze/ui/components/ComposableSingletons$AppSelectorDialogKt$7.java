/*
 * Takes a scope, a composer and a flag word but emits nothing. Its only effects are the l_2.e call
 * on the scope and a possible R() call.
 */
package com.op.lspdoze.ui.components;

import d5.l_2;

import u.r_2;

import u0.m_2;
import u0.q_2;

final class ComposableSingletons$AppSelectorDialogKt$7 implements c5.f_2 {
    public static final ComposableSingletons$AppSelectorDialogKt$7 INSTANCE = new ComposableSingletons$AppSelectorDialogKt$7();

    public ComposableSingletons$AppSelectorDialogKt$7() {}

    @Override
    public Object invoke(Object cardScope, Object composer, Object changed) {
        this.invoke(((r_2)cardScope), ((m_2)composer), ((Number)changed).intValue());
        return q4.n_2.a;
    }

    public final void invoke(r_2 cardScope, m_2 composer, int changed) {
        l_2.e(cardScope, "$this$Card");
        // No return follows R() here, because the body does nothing further in either case.
        if((changed & 0x11) == 16 && ((q_2)composer).A()) {
            ((q_2)composer).R();
        }
    }
}
