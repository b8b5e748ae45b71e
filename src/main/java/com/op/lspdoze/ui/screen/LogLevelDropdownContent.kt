package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable

import com.op.lspdoze.ui.components.SettingsDropdownCard
import com.op.lspdoze.ui.viewmodel.SettingsState
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

/** 日志级别下拉选择卡片内容 */
internal fun LogLevelDropdownContent(
    state: SettingsState,
    viewModel: SettingsViewModel
): @Composable () -> Unit = {
    val logLevelOptions = listOf("debug", "info", "warn", "error")

    SettingsDropdownCard(
        title = "日志级别",
        description = "模块日志输出级别",
        selectedOption = state.logLevel,
        options = logLevelOptions,
        onOptionSelected = {
            viewModel.setLogLevel(it)
        }
    )
}
