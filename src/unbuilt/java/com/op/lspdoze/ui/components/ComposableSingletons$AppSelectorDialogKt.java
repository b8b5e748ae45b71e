/*
 * Holds this group's seven shared entries as static fields, each built once in the static
 * initializer by wrapping one numbered singleton in c1.j_2 with a fixed int and false. Entries 1
 * to 5 are c5.e_2 and take a composer and a flag word; entries 6 and 7 are c5.f_2 and also take a
 * scope first. The getters return the current field values. Because the fields are public and not
 * final, any reassignment changes what later getter calls return.
 */
package com.op.lspdoze.ui.components;

public final class ComposableSingletons$AppSelectorDialogKt {
    /**
     * INSTANCE is created before the entries, but the getters only read static fields, so every
     * call gives the same results whichever instance is used.
     */
    public static final ComposableSingletons$AppSelectorDialogKt INSTANCE;
    public static c5.e_2 lambda_1;
    public static c5.e_2 lambda_2;
    public static c5.e_2 lambda_3;
    public static c5.e_2 lambda_4;
    public static c5.e_2 lambda_5;
    public static c5.f_2 lambda_6;
    public static c5.f_2 lambda_7;

    static {
        INSTANCE = new ComposableSingletons$AppSelectorDialogKt();
        // Each field pairs numbered class N with lambda_N; keep that mapping when adding or
        // reordering entries.
        ComposableSingletons$AppSelectorDialogKt.lambda_1 = new c1.j_2(840033598, ComposableSingletons$AppSelectorDialogKt$1.INSTANCE, false);
        ComposableSingletons$AppSelectorDialogKt.lambda_2 = new c1.j_2(1846714845, ComposableSingletons$AppSelectorDialogKt$2.INSTANCE, false);
        ComposableSingletons$AppSelectorDialogKt.lambda_3 = new c1.j_2(1540040419, ComposableSingletons$AppSelectorDialogKt$3.INSTANCE, false);
        ComposableSingletons$AppSelectorDialogKt.lambda_4 = new c1.j_2(-986646352, ComposableSingletons$AppSelectorDialogKt$4.INSTANCE, false);
        ComposableSingletons$AppSelectorDialogKt.lambda_5 = new c1.j_2(-2025528615, ComposableSingletons$AppSelectorDialogKt$5.INSTANCE, false);
        ComposableSingletons$AppSelectorDialogKt.lambda_6 = new c1.j_2(-2005044131, ComposableSingletons$AppSelectorDialogKt$6.INSTANCE, false);
        ComposableSingletons$AppSelectorDialogKt.lambda_7 = new c1.j_2(-1872342300, ComposableSingletons$AppSelectorDialogKt$7.INSTANCE, false);
    }

    public final c5.e_2 getLambda_1$app_release() {
        return ComposableSingletons$AppSelectorDialogKt.lambda_1;
    }

    public final c5.e_2 getLambda_2$app_release() {
        return ComposableSingletons$AppSelectorDialogKt.lambda_2;
    }

    public final c5.e_2 getLambda_3$app_release() {
        return ComposableSingletons$AppSelectorDialogKt.lambda_3;
    }

    public final c5.e_2 getLambda_4$app_release() {
        return ComposableSingletons$AppSelectorDialogKt.lambda_4;
    }

    public final c5.e_2 getLambda_5$app_release() {
        return ComposableSingletons$AppSelectorDialogKt.lambda_5;
    }

    public final c5.f_2 getLambda_6$app_release() {
        return ComposableSingletons$AppSelectorDialogKt.lambda_6;
    }

    public final c5.f_2 getLambda_7$app_release() {
        return ComposableSingletons$AppSelectorDialogKt.lambda_7;
    }
}
