/*
 * Stores one item call's visibility flag, optional composable background color and composable
 * content.
 */
package com.op.lspdoze.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@PublishedApi
internal data class SplicedItemData(
    val visible: Boolean,
    val backgroundColor: (@Composable () -> Color)?,
    val content: @Composable () -> Unit,
)
