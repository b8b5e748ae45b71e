/*
 * Draws one entry of the scene list for a given index. It reads the SceneItem at that index,
 * checks whether its key is in selectedScenes, and passes the scene, that flag and a toggle
 * callback to SceneItemRow. The callback comes from L and is replaced by a new SceneToggleAction
 * only when f on the scene returns true or L yields l_2.a, and that new value is stored with g0.
 */
package com.op.lspdoze.ui.components;

import c5.a_2;

import g1.u_2;

import java.util.List;

import u0.l_2;
import u0.m_2;
import u0.q_2;

public final class SceneItemContent
        implements c5.g_2 {
    final List items;
    final u_2 selectedScenes;

    public SceneItemContent(List list,
            u_2 selectedScenes) {
        items = list;
        this.selectedScenes = selectedScenes;
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        invoke((w.c_2) scope, ((Number) index).intValue(), (m_2) composer, ((Number) changed).intValue());
        return q4.n_2.a;
    }

    public final void invoke(w.c_2 scope, int index, m_2 composer, int changed) {
        int dirty;
        // Bits 0x6 describe the scope argument; when the caller left them clear, f on scope picks
        // 4 or 2, and bits 0x30 for the index are filled the same way with 32 or 16.
        if ((changed & 6) == 0) {
            dirty = (((q_2) composer).f(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((q_2) composer).d(index) ? 32 : 16;
        }
        // 0x93 is 147 and 146 is 0x92, so shouldCompose is false only when bits 2, 16 and 128 are
        // set and bit 1 is clear; with changed 0, f and d both false give 2|16 = 18, so
        // shouldCompose stays true.
        boolean shouldCompose = (dirty & 0x93) != 146;
        int forceFlag = dirty & 1;
        q_2 composerImpl = (q_2) composer;
        if (composerImpl.O(forceFlag, shouldCompose)) {
            SceneItem scene = (SceneItem) items.get(index);
            composerImpl.W(-1796212190);
            boolean contains = selectedScenes.contains(scene.getKey());
            composerImpl.W(1881725627);
            boolean sceneChanged = composerImpl.f(scene);
            Object rememberedValue = composerImpl.L();
            if (sceneChanged || rememberedValue == l_2.a) {
                rememberedValue = new SceneToggleAction(selectedScenes, scene);
                composerImpl.g0(rememberedValue);
            }
            a_2 onToggle = (a_2) rememberedValue;
            composerImpl.p(false);
            SceneSelectorDialogKt.SceneItemRow(scene, contains, onToggle, composerImpl, 0);
            composerImpl.p(false);
            return;
        }
        composerImpl.R();
    }
}
