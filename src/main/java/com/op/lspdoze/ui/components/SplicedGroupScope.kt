/*
 * Each item call appends one SplicedItemData to a list that other module code reads.
 */
package com.op.lspdoze.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class SplicedGroupScope {
    internal val items = mutableListOf<SplicedItemData>()

    fun item(
        visible: Boolean = true,
        backgroundColor: (@Composable () -> Color)? = null,
        content: @Composable () -> Unit,
    ) {
        // Entries keep call order, and items with visible false are still stored.
        items.add(SplicedItemData(visible, backgroundColor, content))
    }
}
