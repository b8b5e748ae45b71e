/*
 * Looks up the element at an index and returns what keyFunction gives for it; a boxed index of any
 * Number type is narrowed with intValue before lookup.
 */
package com.op.lspdoze.ui.components;

import java.util.List;

public final class KeyedItemAccessor
        implements c5.c_2 {
    final c5.c_2 keyFunction;
    final List items;

    public KeyedItemAccessor(c5.c_2 keyFunction,
            List list) {
        this.keyFunction = keyFunction;
        items = list;
    }

    @Override
    public Object invoke(Object index) {
        return invoke(((Number) index).intValue());
    }

    public final Object invoke(int index) {
        return keyFunction.invoke(items.get(index));
    }
}
