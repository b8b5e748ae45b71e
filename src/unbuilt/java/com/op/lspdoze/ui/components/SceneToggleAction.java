/*
 * Flips one scene's key in the shared selectedScenes collection: a key already present is removed,
 * otherwise it is added, so two calls in a row restore the starting state.
 */
package com.op.lspdoze.ui.components;

import c5.a_2;

import g1.u_2;

final class SceneToggleAction implements a_2 {
    final u_2 selectedScenes;
    final SceneItem scene;

    public SceneToggleAction(u_2 selectedScenes, SceneItem scene) {
        this.selectedScenes = selectedScenes;
        this.scene = scene;
    }

    @Override
    public Object invoke() {
        toggle();
        return q4.n_2.a;
    }

    public final void toggle() {
        if (this.selectedScenes.contains(this.scene.getKey())) {
            this.selectedScenes.remove(this.scene.getKey());
            return;
        }
        this.selectedScenes.add(this.scene.getKey());
    }
}
