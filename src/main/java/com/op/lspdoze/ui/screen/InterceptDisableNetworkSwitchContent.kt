package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable

import com.op.lspdoze.ui.components.SettingsSwitchCard
import com.op.lspdoze.ui.viewmodel.SettingsState
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

/** 拦截断网开关卡片内容 */
internal fun InterceptDisableNetworkSwitchContent(
    state: SettingsState,
    viewModel: SettingsViewModel
): @Composable () -> Unit = {
    SettingsSwitchCard(
        title = "拦截断网",
        description = "开启后拦截 disableNetWork 调用，关闭则忽略",
        checked = state.isInterceptDisableNetwork,
        onCheckedChange = {
            viewModel.setInterceptDisableNetwork(it)
        }
    )
}
