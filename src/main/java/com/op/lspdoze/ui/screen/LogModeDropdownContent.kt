package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable

import com.op.lspdoze.ui.components.SettingsDropdownCard
import com.op.lspdoze.ui.viewmodel.SettingsState
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

/** 日志模式下拉选择卡片内容 */
internal fun LogModeDropdownContent(
    state: SettingsState,
    viewModel: SettingsViewModel
): @Composable () -> Unit = {
    val logModeOptions = listOf("xposed", "file")

    SettingsDropdownCard(
        title = "日志模式",
        description = "日志输出方式（重启生效）",
        selectedOption = state.logMode,
        options = logModeOptions,
        onOptionSelected = {
            viewModel.setLogMode(it)
        }
    )
}
