/*
 * Creates this group's single three-argument entry once in the static initializer by wrapping the
 * numbered class's instance in c1.j_2, and returns it from a getter.
 */
package com.op.lspdoze.ui.components;

public final class ComposableSingletons$SettingsInputCardKt {
    public static final ComposableSingletons$SettingsInputCardKt INSTANCE;
    public static c5.f_2 lambda_1;

    static {
        INSTANCE = new ComposableSingletons$SettingsInputCardKt();
        ComposableSingletons$SettingsInputCardKt.lambda_1 = new c1.j_2(1816088559, ComposableSingletons$SettingsInputCardKt$1.INSTANCE, false);
    }

    public final c5.f_2 getLambda_1$app_release() {
        return ComposableSingletons$SettingsInputCardKt.lambda_1;
    }
}
