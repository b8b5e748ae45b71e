package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable

import com.op.lspdoze.ui.components.SettingsSwitchCard
import com.op.lspdoze.ui.viewmodel.SettingsState
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

/** UID 强制断网开关卡片内容 */
internal fun ForceUidDisconnectSwitchContent(
    state: SettingsState,
    viewModel: SettingsViewModel
): @Composable () -> Unit = {
    SettingsSwitchCard(
        title = "强制 UID 断网模式",
        description = "深度睡眠时保持 WiFi 开关开启，强制使用 UID 白名单限制联网（推荐，更稳定）",
        checked = state.isForceUidDisconnect,
        onCheckedChange = {
            viewModel.setForceUidDisconnect(it)
        }
    )
}
