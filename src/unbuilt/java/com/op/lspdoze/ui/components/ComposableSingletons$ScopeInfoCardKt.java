package com.op.lspdoze.ui.components;

/**
 * Exposes one three-argument entry, created once in the static initializer from the numbered
 * class's singleton, through a getter.
 */
public final class ComposableSingletons$ScopeInfoCardKt {
    public static final ComposableSingletons$ScopeInfoCardKt INSTANCE;
    public static c5.f_2 lambda_1;

    static {
        INSTANCE = new ComposableSingletons$ScopeInfoCardKt();
        ComposableSingletons$ScopeInfoCardKt.lambda_1 = new c1.j_2(-475969228, ComposableSingletons$ScopeInfoCardKt$1.INSTANCE, false);
    }

    public final c5.f_2 getLambda_1$app_release() {
        return ComposableSingletons$ScopeInfoCardKt.lambda_1;
    }
}
