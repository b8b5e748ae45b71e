package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable

import com.op.lspdoze.ui.components.SettingsSwitchCard
import com.op.lspdoze.ui.viewmodel.SettingsState
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

/** 联动省电模式开关卡片内容 */
internal fun LowPowerModeSwitchContent(
    state: SettingsState,
    viewModel: SettingsViewModel
): @Composable () -> Unit = {
    SettingsSwitchCard(
        title = "联动省电模式",
        description = "进入深度睡眠时自动开启系统省电模式，退出时关闭\n会导致全天候AOD不可用",
        checked = state.isLowPowerMode,
        onCheckedChange = {
            viewModel.setLowPowerMode(it)
        }
    )
}
