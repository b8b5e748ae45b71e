/*
 * Builds the group's two three-argument entries once in the static initializer and returns them
 * from getters. lambda_1 wraps numbered class 1 and lambda_2 numbered class 2, each with a fixed
 * int and false.
 */
package com.op.lspdoze.ui.components;

public final class ComposableSingletons$SceneSelectorDialogKt {
    public static final ComposableSingletons$SceneSelectorDialogKt INSTANCE;
    /**
     * Public and reassignable, so the getters return whatever value is stored at call time.
     */
    public static c5.f_2 lambda_1;
    public static c5.f_2 lambda_2;

    static {
        INSTANCE = new ComposableSingletons$SceneSelectorDialogKt();
        ComposableSingletons$SceneSelectorDialogKt.lambda_1 = new c1.j_2(603399437, ComposableSingletons$SceneSelectorDialogKt$1.INSTANCE, false);
        ComposableSingletons$SceneSelectorDialogKt.lambda_2 = new c1.j_2(-1742463612, ComposableSingletons$SceneSelectorDialogKt$2.INSTANCE, false);
    }

    public final c5.f_2 getLambda_1$app_release() {
        return ComposableSingletons$SceneSelectorDialogKt.lambda_1;
    }

    public final c5.f_2 getLambda_2$app_release() {
        return ComposableSingletons$SceneSelectorDialogKt.lambda_2;
    }
}
