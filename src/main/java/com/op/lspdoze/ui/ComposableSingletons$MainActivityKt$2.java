package com.op.lspdoze.ui;

import kotlin.jvm.functions.Function2;

import com.op.lspdoze.ui.theme.ThemeKt;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

final class ComposableSingletons$MainActivityKt$2 implements Function2<Object, Object, Object> {
    public static final ComposableSingletons$MainActivityKt$2 INSTANCE = new ComposableSingletons$MainActivityKt$2();

    public ComposableSingletons$MainActivityKt$2() {
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows skipping
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // The holder's INSTANCE runs its static initialiser first, so settingsScreen is already
            // set when read here.
            ThemeKt.LSPDozeTheme(false, false, ComposableSingletons$MainActivityKt.INSTANCE.getSettingsScreen(), composer, 384, 3);
        } else {
            composer.skipToGroupEnd();
        }
    }
}
