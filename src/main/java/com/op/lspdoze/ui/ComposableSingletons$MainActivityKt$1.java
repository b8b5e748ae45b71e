/*
 * Holds the body of a composable lambda. The boxed invoke unboxes its Composer and Number
 * arguments for the typed invoke, which either calls SettingsScreen or skips to the end of the
 * group.
 */
package com.op.lspdoze.ui;

import kotlin.jvm.functions.Function2;

import com.op.lspdoze.ui.screen.SettingsScreenKt;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

final class ComposableSingletons$MainActivityKt$1 implements Function2<Object, Object, Object> {
    public static final ComposableSingletons$MainActivityKt$1 INSTANCE = new ComposableSingletons$MainActivityKt$1();

    public ComposableSingletons$MainActivityKt$1() {
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        // Always returns Unit, whichever branch ran.
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skip recomposition when nothing changed and the composer allows skipping
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            SettingsScreenKt.SettingsScreen(null, composer, 0, 1);
        } else {
            composer.skipToGroupEnd();
        }
    }
}
