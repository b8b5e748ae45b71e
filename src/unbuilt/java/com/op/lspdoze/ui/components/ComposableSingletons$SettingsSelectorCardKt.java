package com.op.lspdoze.ui.components;

/**
 * Holds one two-argument entry built once in the static initializer from the numbered class's
 * singleton wrapped in c1.j_2. A getter returns the current value of that public, non-final field.
 */
public final class ComposableSingletons$SettingsSelectorCardKt {
    public static final ComposableSingletons$SettingsSelectorCardKt INSTANCE;
    public static c5.e_2 lambda_1;

    static {
        INSTANCE = new ComposableSingletons$SettingsSelectorCardKt();
        ComposableSingletons$SettingsSelectorCardKt.lambda_1 = new c1.j_2(-1794797100, ComposableSingletons$SettingsSelectorCardKt$1.INSTANCE, false);
    }

    public final c5.e_2 getLambda_1$app_release() {
        return ComposableSingletons$SettingsSelectorCardKt.lambda_1;
    }
}
