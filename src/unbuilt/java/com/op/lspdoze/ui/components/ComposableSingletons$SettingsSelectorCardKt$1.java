/*
 * Draws a 24 by 24 icon named AutoMirrored.Filled.ArrowForward through p1_2.b with no description.
 * It is built on first use and cached in the static f1_2.a_3, a different field of the same class
 * that the close icon caches into as f1_2.b. Unlike the other icon entries, it fills its own
 * ArrayList of capacity 32 directly and passes true as the eighth builder argument.
 */
package com.op.lspdoze.ui.components;

import java.util.ArrayList;

import m0.f1_2;

import p1.j0_2;

import q0.p1_2;

import u0.m_2;
import u0.q_2;

import u1.h0_2;
import u1.l_2;
import u1.t_2;
import u1.u_2;
import u1.z_2;

final class ComposableSingletons$SettingsSelectorCardKt$1 implements c5.e_2 {
    public static final ComposableSingletons$SettingsSelectorCardKt$1 INSTANCE;

    static {
        INSTANCE = new ComposableSingletons$SettingsSelectorCardKt$1();
    }

    public ComposableSingletons$SettingsSelectorCardKt$1() {}

    @Override
    public Object invoke(Object composer, Object changed) {
        this.invoke(((m_2)composer), ((Number)changed).intValue());
        return q4.n_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // The same two-bit skip rule as the other two-argument entries applies before any icon
        // work.
        if(((changed & 3) == 2) && ((q_2)composer).A()) {
            ((q_2)composer).R();
            return;
        }
        // Builds the forward arrow icon once and caches it
        u1.f_2 icon = f1_2.a_3;
        if(icon == null) {
            u1.e_2 builder = new u1.e_2("AutoMirrored.Filled.ArrowForward", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, true, 96);
            int defaultFill = h0_2.a;
            j0_2 fill = new j0_2(p1.q_2.b);
            ArrayList nodes = new ArrayList<>(32);
            nodes.add(new u1.n_2(12.0F, 4.0F));
            nodes.add(new u_2(-1.41F, 1.41F));
            nodes.add(new u1.m_2(16.17F, 11.0F));
            nodes.add(new l_2(4.0F));
            nodes.add(new z_2(2.0F));
            nodes.add(new t_2(12.17F));
            nodes.add(new u_2(-5.58F, 5.59F));
            nodes.add(new u1.m_2(12.0F, 20.0F));
            nodes.add(new u_2(8.0F, -8.0F));
            // A single closing node ends the outline; the list then goes through u1.e_2.a and b()
            // before being stored.
            nodes.add(u1.j_2.c);
            u1.e_2.a(builder, nodes, fill);
            icon = builder.b();
            f1_2.a_3 = icon;
        }
        p1_2.b(icon, null, null, 0L, composer, 0x30, 12);
    }
}
