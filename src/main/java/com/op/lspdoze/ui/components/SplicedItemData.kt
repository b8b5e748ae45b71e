package com.op.lspdoze.ui.components

import androidx.compose.runtime.Composable

@PublishedApi
internal data class SplicedItemData(
    val visible: Boolean,
    val backgroundColor: (@Composable androidx.compose.foundation.lazy.LazyItemScope.() -> androidx.compose.ui.graphics.Color)?,
    val content: @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit,
)
