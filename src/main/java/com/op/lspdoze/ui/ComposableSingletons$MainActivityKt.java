/*
 * Creates two composable lambdas in the static block when the class is first used. settingsScreen
 * wraps the SettingsScreen body, and themedSettingsScreen wraps a body that hands settingsScreen
 * to LSPDozeTheme. MainActivity takes themedSettingsScreen through its getter and uses it as the
 * window content.
 */
package com.op.lspdoze.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ComposableSingletons$MainActivityKt {
    public static final ComposableSingletons$MainActivityKt INSTANCE = new ComposableSingletons$MainActivityKt();
    // Assigned in the static block; each getter returns whatever its field currently holds.
    public static Function2<Composer, Integer, Unit> settingsScreen;
    public static Function2<Composer, Integer, Unit> themedSettingsScreen;

    static {
        settingsScreen = (Function2) ComposableLambdaKt.composableLambdaInstance(1102444284, false, ComposableSingletons$MainActivityKt$1.INSTANCE);
        // themedSettingsScreen's body reads settingsScreen only when invoked, not here, so the
        // order of these assignments does not matter.
        themedSettingsScreen = (Function2) ComposableLambdaKt.composableLambdaInstance(464927573, false, ComposableSingletons$MainActivityKt$2.INSTANCE);
    }

    public final Function2<Composer, Integer, Unit> getSettingsScreen() {
        return settingsScreen;
    }

    public final Function2<Composer, Integer, Unit> getThemedSettingsScreen() {
        return themedSettingsScreen;
    }
}
