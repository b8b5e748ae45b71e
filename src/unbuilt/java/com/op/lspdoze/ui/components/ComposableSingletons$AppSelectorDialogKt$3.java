/*
 * Draws a 24 by 24 Filled.Close vector icon, building it on first use and caching it in the static
 * f1_2.b. The outline is one starting node, eleven l_2.c calls and a closing node. Like the search
 * icon, it then goes through u1.e_2.a and b().
 */
package com.op.lspdoze.ui.components;

import java.util.ArrayList;

import m0.f1_2;

import p1.j0_2;

import q0.p1_2;

import r3.l_2;

import u0.m_2;
import u0.q_2;

import u1.h0_2;

final class ComposableSingletons$AppSelectorDialogKt$3 implements c5.e_2 {
    public static final ComposableSingletons$AppSelectorDialogKt$3 INSTANCE = new ComposableSingletons$AppSelectorDialogKt$3();

    public ComposableSingletons$AppSelectorDialogKt$3() {}

    @Override
    public Object invoke(Object composer, Object changed) {
        this.invoke(((m_2)composer), ((Number)changed).intValue());
        return q4.n_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // Returns after R() when changed has low bits 2 and A() is true.
        if(((changed & 3) == 2) && ((q_2)composer).A()) {
            ((q_2)composer).R();
            return;
        }
        // Builds the close icon once and caches it
        u1.f_2 icon = f1_2.b;
        if(icon == null) {
            u1.e_2 builder = new u1.e_2("Filled.Close", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int defaultFill = h0_2.a;
            j0_2 fill = new j0_2(p1.q_2.b);
            l_2 path = new l_2(5);
            ArrayList nodes = (ArrayList)path.a;
            nodes.add(new u1.n_2(19.0F, 6.41F));
            path.c(17.59F, 5.0F);
            path.c(12.0F, 10.59F);
            path.c(6.41F, 5.0F);
            path.c(5.0F, 6.41F);
            path.c(10.59F, 12.0F);
            path.c(5.0F, 17.59F);
            path.c(6.41F, 19.0F);
            path.c(12.0F, 13.41F);
            path.c(17.59F, 19.0F);
            path.c(19.0F, 17.59F);
            path.c(13.41F, 12.0F);
            nodes.add(u1.j_2.c);
            u1.e_2.a(builder, nodes, fill);
            icon = builder.b();
            f1_2.b = icon;
        }
        // This passes the string Clear as the second argument, where the search and forward-arrow
        // entries pass null.
        p1_2.b(icon, "Clear", null, 0L, composer, 0x30, 12);
    }
}
