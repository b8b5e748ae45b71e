/*
 * Maps a list index to the wrapped function's result for the element at that index; the Object
 * overload narrows any boxed Number index to int first.
 */
package com.op.lspdoze.ui.components;

import java.util.List;

public final class ContentTypeAccessor
        implements c5.c_2 {
    final c5.c_2 contentType;
    final List items;

    public ContentTypeAccessor(c5.c_2 contentType,
            List list) {
        this.contentType = contentType;
        items = list;
    }

    @Override
    public Object invoke(Object index) {
        return invoke(((Number) index).intValue());
    }

    public final Object invoke(int index) {
        return contentType.invoke(items.get(index));
    }
}
