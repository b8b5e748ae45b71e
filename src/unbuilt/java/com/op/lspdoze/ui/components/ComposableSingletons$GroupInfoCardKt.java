/*
 * Exposes one three-argument entry through a getter. It is built once in the static initializer by
 * wrapping the numbered class's single instance in c1.j_2.
 */
package com.op.lspdoze.ui.components;

public final class ComposableSingletons$GroupInfoCardKt {
    public static final ComposableSingletons$GroupInfoCardKt INSTANCE;
    public static c5.f_2 lambda_1;

    static {
        INSTANCE = new ComposableSingletons$GroupInfoCardKt();
        ComposableSingletons$GroupInfoCardKt.lambda_1 = new c1.j_2(-1082305058, ComposableSingletons$GroupInfoCardKt$1.INSTANCE, false);
    }

    public final c5.f_2 getLambda_1$app_release() {
        return ComposableSingletons$GroupInfoCardKt.lambda_1;
    }
}
