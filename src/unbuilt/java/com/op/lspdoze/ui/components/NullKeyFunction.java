/*
 * Shared function that ignores its argument and returns null for every input.
 */
package com.op.lspdoze.ui.components;

public final class NullKeyFunction
        implements c5.c_2 {
    public static final NullKeyFunction INSTANCE = new NullKeyFunction();

    @Override
    public final Void invoke(Object item) {
        return null;
    }
}
