package com.op.lspdoze.ui.components;

import c5.a_2;

public final class DialogSelectionHandler implements c5.c_2 {
    public final int kind;
    public final a_2 callback;

    public DialogSelectionHandler(a_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    // Kind 0 goes to the app selector dialog, any other kind to the scene selector dialog
    @Override
    public final Object invoke(Object o) {
        // o must be a Boolean: null fails on unboxing and any other type fails on the cast.
        int kind = this.kind;
        boolean checked = (Boolean) o;
        a_2 callback = this.callback;
        switch (kind) {
            case 0:
                return AppSelectorDialogKt.handleToggle(callback, checked);
            default:
                return SceneSelectorDialogKt.handleToggle(callback, checked);
        }
    }
}
