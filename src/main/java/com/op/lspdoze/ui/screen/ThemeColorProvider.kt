package com.op.lspdoze.ui.screen

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** 主题色 provider - 从 MaterialTheme.colorScheme.primary 获取主题色 */
internal val ThemeColorProvider: @Composable () -> Color = {
    MaterialTheme.colorScheme.primary
}
