/*
 * Single-argument callback that passes the captured source and handler, plus its o_2 argument, to
 * populateAppList for variant 0 or to populateSceneList otherwise. source is an r2_2 in the first
 * case and a List in the second, so the variant must match what the constructor was given.
 */
package com.op.lspdoze.ui.components;

import g1.u_2;

import java.util.List;

import u0.r2_2;

import w.o_2;

public final class SourceBinderFunction implements c5.c_2 {
    // Selects which lambda body this instance runs
    public final int variant;
    public final Object source;
    public final u_2 handler;

    public SourceBinderFunction(Object source, u_2 handler, int n) {
        this.variant = n;
        this.source = source;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object object) {
        switch (variant) {
            case 0:
                return AppSelectorDialogKt$AppSelectorDialog$2$1.populateAppList((r2_2) source, handler, (o_2) object);
            default:
                return SceneSelectorDialogKt$SceneSelectorDialog$1$1.populateSceneList((List) source, handler, (o_2) object);
        }
    }
}
