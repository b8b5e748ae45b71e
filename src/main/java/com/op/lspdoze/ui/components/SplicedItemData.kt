package com.op.lspdoze.ui.components

import androidx.compose.runtime.Composable

@PublishedApi
internal data class SplicedItemData(
    val visible: Boolean,
    val backgroundColor: (@Composable () -> androidx.compose.ui.graphics.Color)?,
    val content: @Composable () -> Unit,
)
