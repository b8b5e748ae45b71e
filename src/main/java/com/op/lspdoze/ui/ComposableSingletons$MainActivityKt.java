package com.op.lspdoze.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Both content lambdas are built once in the static block and shared by every caller.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ComposableSingletons$MainActivityKt {
    public static final ComposableSingletons$MainActivityKt INSTANCE = new ComposableSingletons$MainActivityKt();
    public static Function2<Composer, Integer, Unit> lambda_1;
    public static Function2<Composer, Integer, Unit> lambda_2;

    static {
        ComposableSingletons$MainActivityKt$1 composableSingletons$MainActivityKt$1 =
                ComposableSingletons$MainActivityKt$1.INSTANCE;
        lambda_1 = (Function2) ComposableLambdaKt.composableLambdaInstance(1102444284, false, composableSingletons$MainActivityKt$1);
        ComposableSingletons$MainActivityKt$2 composableSingletons$MainActivityKt$2 =
                ComposableSingletons$MainActivityKt$2.INSTANCE;
        // lambda_2's body reads lambda_1 only when invoked, not here, so the order of these
        // assignments does not matter.
        lambda_2 = (Function2) ComposableLambdaKt.composableLambdaInstance(464927573, false, composableSingletons$MainActivityKt$2);
    }

    public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
        return lambda_1;
    }

    public final Function2<Composer, Integer, Unit> getLambda_2$app_release() {
        return lambda_2;
    }
}
