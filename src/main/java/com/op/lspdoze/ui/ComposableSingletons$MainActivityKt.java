package com.op.lspdoze.ui;

import app.collections.j_2;

import c5.e_2;

/**
 * Both content lambdas are built once in the static block and shared by every caller.
 */
public final class ComposableSingletons$MainActivityKt {
    public static final ComposableSingletons$MainActivityKt INSTANCE = new ComposableSingletons$MainActivityKt();
    public static e_2 lambda_1;
    public static e_2 lambda_2;

    static {
        ComposableSingletons$MainActivityKt$1 composableSingletons$MainActivityKt$1 =
                ComposableSingletons$MainActivityKt$1.INSTANCE;
        lambda_1 = new j_2(1102444284, composableSingletons$MainActivityKt$1, false);
        ComposableSingletons$MainActivityKt$2 composableSingletons$MainActivityKt$2 =
                ComposableSingletons$MainActivityKt$2.INSTANCE;
        // lambda_2's body reads lambda_1 only when invoked, not here, so the order of these
        // assignments does not matter.
        lambda_2 = new j_2(464927573, composableSingletons$MainActivityKt$2, false);
    }

    public final e_2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final e_2 getLambda_2$app_release() {
        return lambda_2;
    }
}
