/*
 * Draws a 24 by 24 vector icon named Filled.Search through p1_2.b with no content description. The
 * vector is built only on first use and stored in the static b1_2.a_3, so later calls reuse it.
 * The outline is assembled by appending node objects to the list held in field a of an r3.l_2,
 * mixing direct adds with helper calls on that same object. The list is then handed with a solid
 * fill to u1.e_2.a, and b() produces the icon.
 */
package com.op.lspdoze.ui.components;

import java.util.ArrayList;

import m0.b1_2;

import p1.j0_2;

import q0.p1_2;

import r3.l_2;

import u0.m_2;
import u0.q_2;

import u1.h0_2;
import u1.k_2;
import u1.s_2;
import u1.t_2;
import u1.z_2;

final class ComposableSingletons$AppSelectorDialogKt$2 implements c5.e_2 {
    public static final ComposableSingletons$AppSelectorDialogKt$2 INSTANCE = new ComposableSingletons$AppSelectorDialogKt$2();

    public ComposableSingletons$AppSelectorDialogKt$2() {}

    @Override
    public Object invoke(Object composer, Object changed) {
        this.invoke(((m_2)composer), ((Number)changed).intValue());
        return q4.n_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // Same skip rule as the other two-argument entries: low two bits equal to 2 plus A() true
        // means R() and no drawing.
        if(((changed & 3) == 2) && ((q_2)composer).A()) {
            ((q_2)composer).R();
            return;
        }
        // Builds the search icon once and caches it
        u1.f_2 icon = b1_2.a_3;
        if(icon == null) {
            u1.e_2 builder = new u1.e_2("Filled.Search", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int defaultFill = h0_2.a;
            j0_2 fill = new j0_2(p1.q_2.b);
            // The list in field a is shared by the direct nodes.add calls and the path helpers, so
            // the order of both kinds of call fixes the order of the outline.
            l_2 path = new l_2(5);
            ArrayList nodes = (ArrayList)path.a;
            nodes.add(new u1.n_2(15.5F, 14.0F));
            nodes.add(new t_2(-0.79F));
            path.d(-0.28F, -0.27F);
            nodes.add(new k_2(15.41F, 12.59F, 16.0F, 11.11F, 16.0F, 9.5F));
            nodes.add(new k_2(16.0F, 5.91F, 13.09F, 3.0F, 9.5F, 3.0F));
            path.f(3.0F, 5.91F, 3.0F, 9.5F);
            path.f(5.91F, 16.0F, 9.5F, 16.0F);
            nodes.add(new s_2(1.61F, 0.0F, 3.09F, -0.59F, 4.23F, -1.57F));
            path.d(0.27F, 0.28F);
            nodes.add(new z_2(0.79F));
            path.d(5.0F, 4.99F);
            path.c(20.49F, 19.0F);
            path.d(-4.99F, -5.0F);
            // The same node instance is appended twice, once after each of the two runs of nodes
            // below.
            u1.j_2 close = u1.j_2.c;
            nodes.add(close);
            nodes.add(new u1.n_2(9.5F, 14.0F));
            nodes.add(new k_2(7.01F, 14.0F, 5.0F, 11.99F, 5.0F, 9.5F));
            path.f(7.01F, 5.0F, 9.5F, 5.0F);
            path.f(14.0F, 7.01F, 14.0F, 9.5F);
            path.f(11.99F, 14.0F, 9.5F, 14.0F);
            nodes.add(close);
            u1.e_2.a(builder, nodes, fill);
            icon = builder.b();
            b1_2.a_3 = icon;
        }
        p1_2.b(icon, null, null, 0L, composer, 0x30, 12);
    }
}
