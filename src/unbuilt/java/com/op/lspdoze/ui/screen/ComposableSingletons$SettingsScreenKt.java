/*
 * Holds the three composable singletons above, each wrapped once in a j_2 with a fixed int key and
 * false, and exposes them through getters. The static fields are public and non-final, so a getter
 * returns whatever was last assigned, not necessarily the initial wrapper.
 */
package com.op.lspdoze.ui.screen;

import app.collections.j_2;

import c5.e_2;

public final class ComposableSingletons$SettingsScreenKt {
    public static final ComposableSingletons$SettingsScreenKt INSTANCE = new ComposableSingletons$SettingsScreenKt();
    public static e_2 lambda_1 = new j_2(775018003, ComposableSingletons$SettingsScreenKt$1.INSTANCE, false);
    public static e_2 lambda_2 = new j_2(58136867, ComposableSingletons$SettingsScreenKt$2.INSTANCE, false);
    public static e_2 lambda_3 = new j_2(655997532, ComposableSingletons$SettingsScreenKt$3.INSTANCE, false);

    public final e_2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final e_2 getLambda_2$app_release() {
        return lambda_2;
    }

    public final e_2 getLambda_3$app_release() {
        return lambda_3;
    }
}
