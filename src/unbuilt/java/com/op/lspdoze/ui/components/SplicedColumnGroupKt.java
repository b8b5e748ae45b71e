/*
 * Renders a titled group of items. content runs against a fresh SplicedGroupScope to collect
 * SplicedItemData entries, and entries whose getVisible() is false are dropped. The remaining
 * entries are drawn in a column under an optional title. Each item gets its own inner column, with
 * a corner shape that depends on its position and a background that comes from the item's own
 * color callback or from the D field of the b0_2.a local. Dirty bits track modifier, title and
 * content, and a SplicedGroupRestart is stored on the scope for re-entry.
 */
package com.op.lspdoze.ui.components;

import d5.l_2;

import h2.z_2;

import i1.a_2;
import i1.o_2;
import i1.r_2;

import java.util.ArrayList;

import p1.w_2;

import q0.a0_2;
import q0.b0_2;
import q0.j4_2;
import q0.k4_2;
import q0.x3_2;

import s2.n0;
import s2.y_2;

import u0.l1_2;
import u0.m_2;
import u0.q1_2;
import u0.q_2;

public final class SplicedColumnGroupKt {
    public static final void SplicedColumnGroup(r_2 modifier, String title, c5.c_2 content, m_2 composer, int changed, int defaults) {
        i1.h_2 start = i1.c_2.p;
        Integer zero = 0;
        l_2.e(content, "content");
        q_2 composerImpl = (q_2) composer;
        composerImpl.X(-660148234);
        // Fields here are modifier 0x6, title 0x30 and content 0x180. Modifier and title both have
        // defaults (defaults bits 1 and 2), which are replaced by o_2.a and "" only inside the
        // body.
        int modifierDefault = defaults & 1;
        int dirty;
        r_2 actualModifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            actualModifier = modifier;
        } else if ((changed & 6) == 0) {
            actualModifier = modifier;
            dirty = (composerImpl.f(modifier) ? 4 : 2) | changed;
        } else {
            actualModifier = modifier;
            dirty = changed;
        }
        int titleDefault = defaults & 2;
        String actualTitle;
        if (titleDefault != 0) {
            dirty |= 0x30;
            actualTitle = title;
        } else if ((changed & 0x30) == 0) {
            actualTitle = title;
            dirty |= composerImpl.f(title) ? 32 : 16;
        } else {
            actualTitle = title;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composerImpl.h(content) ? 256 : 128;
        }
        // 0x93 covers bit 0 and the low bit of each field; 146 = 2|16|128, meaning all three
        // fields are unchanged.
        if ((dirty & 0x93) == 146 && composerImpl.A()) {
            composerImpl.R();
        } else {
            o_2 companion = o_2.a;
            if (modifierDefault != 0) {
                actualModifier = companion;
            }
            if (titleDefault != 0) {
                actualTitle = "";
            }
            // content is invoked on every pass that reaches the body, so the item list is rebuilt
            // each time. An empty or all-hidden list still emits the outer column and the title.
            SplicedGroupScope scope = new SplicedGroupScope();
            content.invoke(scope);
            Iterable items = scope.getItems$app_release();
            ArrayList<Object> visibleItems = new ArrayList<>();
            for (Object item : items) {
                if (((SplicedItemData) item).getVisible()) {
                    visibleItems.add(item);
                }
            }
            u.q_2 columnPolicy = u.p_2.a(u.h_2.c, start, composerImpl, 0);
            int compositeKey = Long.hashCode(composerImpl.T);
            l1_2 locals = composerImpl.l();
            r_2 materialized = a_2.c(actualModifier, composerImpl);
            h2.f_2.a.getClass();
            z_2 nodeFactory = h2.e_2.b;
            composerImpl.Z();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            h2.d_2 setPolicy = h2.e_2.e;
            u0.r_2.y(setPolicy, columnPolicy, composerImpl);
            h2.d_2 setLocals = h2.e_2.d;
            u0.r_2.y(setLocals, locals, composerImpl);
            Integer keyValue = compositeKey;
            h2.d_2 setKey = h2.e_2.f;
            u0.r_2.q(composerImpl, keyValue, setKey);
            h2.c_2 updateKey = h2.e_2.g;
            u0.r_2.u(composerImpl, updateKey);
            h2.d_2 setModifier = h2.e_2.c;
            u0.r_2.y(setModifier, materialized, composerImpl);
            composerImpl.W(330706896);
            // A title of length zero, the default included, emits no text. dirty >> 3 & 0xe moves
            // the title's field into the low bits.
            if (actualTitle.length() > 0) {
                n0 titleStyle = ((j4_2) composerImpl.j(k4_2.a)).i;
                long titleColor = ((a0_2) composerImpl.j(b0_2.a)).a;
                x3_2.b(actualTitle, u.b_2.m(companion, 16, 0.0F, 0.0F, 8, 6), titleColor, 0L, 0L, 0L, 0, false, 0, 0, titleStyle, composerImpl,
                        dirty >> 3 & 0xe | 0x30, 131064);
            }
            composerImpl.p(false);
            // The item column gets u.f_2(2, new y_2(22)) where the outer column used u.h_2.c.
            u.q_2 itemsPolicy = u.p_2.a(new u.f_2(2, new y_2(22)), start, composerImpl, 6);
            int itemsKey = Long.hashCode(composerImpl.T);
            l1_2 itemsLocals = composerImpl.l();
            r_2 itemsModifier = a_2.c(companion, composerImpl);
            composerImpl.Z();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u0.r_2.y(setPolicy, itemsPolicy, composerImpl);
            u0.r_2.y(setLocals, itemsLocals, composerImpl);
            u0.r_2.q(composerImpl, itemsKey, setKey);
            u0.r_2.u(composerImpl, updateKey);
            u0.r_2.y(setModifier, itemsModifier, composerImpl);
            composerImpl.W(-1006121930);
            int index = 0;
            for (Object item : visibleItems) {
                int nextIndex = index + 1;
                if (index < 0) {
                    r4.m_2.O();
                    throw null;
                }
                SplicedItemData data = (SplicedItemData) item;
                // Outer corners of the group are rounded more than the joins between items
                a0.d_2 shape;
                // Example with three visible items: index 0 gets 16 for the first two corner
                // values and 6 for the last two, index 1 gets 6 for all four, and index 2 gets 6
                // then 16. A single item gets 16 for all four.
                if (visibleItems.size() == 1) {
                    shape = a0.e_2.a(16);
                } else if (index == 0) {
                    float topRadius = 16;
                    float bottomRadius = 6;
                    a0.d_2 roundedBase = a0.e_2.a;
                    shape = new a0.d_2(new a0.b_2(topRadius), new a0.b_2(topRadius), new a0.b_2(bottomRadius), new a0.b_2(bottomRadius));
                } else if (index == visibleItems.size() - 1) {
                    float topRadius = 6;
                    float bottomRadius = 16;
                    a0.d_2 roundedBase = a0.e_2.a;
                    shape = new a0.d_2(new a0.b_2(topRadius), new a0.b_2(topRadius), new a0.b_2(bottomRadius), new a0.b_2(bottomRadius));
                } else {
                    shape = a0.e_2.a(6);
                }
                c5.e_2 backgroundColor = data.getBackgroundColor();
                composerImpl.W(-1006098124);
                p1.q_2 customColor;
                // An item without a color callback gets null here and falls back to the D field of
                // the b0_2.a local; a callback is invoked with the composer and 0.
                if (backgroundColor == null) {
                    customColor = null;
                } else {
                    customColor = (p1.q_2) backgroundColor.invoke(composerImpl, zero);
                }
                composerImpl.p(false);
                composerImpl.W(-1006098887);
                long color = customColor == null ? ((a0_2) composerImpl.j(b0_2.a)).D : customColor.a;
                composerImpl.p(false);
                r_2 itemModifier = p.l_2.d(m1.g_2.a(companion, shape), color, w_2.b);
                u.q_2 itemPolicy = u.p_2.a(u.h_2.c, start, composerImpl, 0);
                int itemKey = Long.hashCode(composerImpl.T);
                l1_2 itemLocals = composerImpl.l();
                r_2 itemMaterialized = a_2.c(itemModifier, composerImpl);
                h2.f_2.a.getClass();
                z_2 itemFactory = h2.e_2.b;
                composerImpl.Z();
                if (composerImpl.S) {
                    composerImpl.k(itemFactory);
                } else {
                    composerImpl.j0();
                }
                u0.r_2.y(h2.e_2.e, itemPolicy, composerImpl);
                u0.r_2.y(h2.e_2.d, itemLocals, composerImpl);
                u0.r_2.q(composerImpl, itemKey, h2.e_2.f);
                u0.r_2.u(composerImpl, h2.e_2.g);
                u0.r_2.y(h2.e_2.c, itemMaterialized, composerImpl);
                // The item's own content runs inside its own column with the composer and 0, and
                // the p(true) after it closes that column before the next index.
                data.getContent().invoke(composerImpl, zero);
                composerImpl.p(true);
                index = nextIndex;
            }
            // One p(false) and two p(true) end the loop's W group and the two columns opened
            // before it.
            composerImpl.p(false);
            composerImpl.p(true);
            composerImpl.p(true);
        }
        q1_2 restartScope = composerImpl.r();
        if (restartScope != null) {
            // The restart receives actualModifier and actualTitle, which in the body branch
            // already hold o_2.a and "" when defaulted. defaults is passed as well, so re-entry
            // substitutes them again.
            restartScope.d = new SplicedGroupRestart(actualModifier, actualTitle, content, changed, defaults);
        }
    }

    private static final q4.n_2 SplicedColumnGroup$lambda$5(r_2 modifier, String title, c5.c_2 content, int changed, int defaults, m_2 composer, int recomposeFlags) {
        // Re-enters with changed bit 0 set through u0.r_2.A and the same defaults.
        SplicedColumnGroup(modifier, title, content, composer, u0.r_2.A(changed | 1), defaults);
        return q4.n_2.a;
    }

    public static q4.n_2 restartSplicedColumnGroup(r_2 modifier, String title, c5.c_2 content, int changed, int defaults, m_2 composer, int recomposeFlags) {
        return SplicedColumnGroup$lambda$5(modifier, title, content, changed, defaults, composer, recomposeFlags);
    }
}
