/*
 * Zero-argument callback that confirms a selection by passing the captured mapper and handler to
 * one of two dialog helpers. Variant 0 goes to the app selector, and every other variant goes to
 * the scene selector.
 */
package com.op.lspdoze.ui.components;

import c5.a_2;

import g1.u_2;

public final class DeferredInvokerSupplier implements a_2 {
    // Selects which lambda body this instance runs
    public final int variant;
    public final c5.c_2 mapper;
    public final u_2 handler;

    public DeferredInvokerSupplier(c5.c_2 mapper, u_2 handler, int n) {
        this.variant = n;
        this.mapper = mapper;
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return AppSelectorDialogKt$AppSelectorDialog$2$1.confirmSelection(mapper, handler);
            default:
                return SceneSelectorDialogKt$SceneSelectorDialog$1$1.confirmSelection(mapper, handler);
        }
    }
}
