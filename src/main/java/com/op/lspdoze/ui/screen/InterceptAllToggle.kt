/*
 * Draws one settings switch that picks whether every exit is intercepted or only conditional ones.
 * It reads state.isInterceptAll and sends each change to the view model's setInterceptAll.
 */
package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable
import com.op.lspdoze.ui.components.SettingsSwitchCard
import com.op.lspdoze.ui.viewmodel.SettingsState
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

class InterceptAllToggle(
    private val state: SettingsState,
    private val viewModel: SettingsViewModel
) : @Composable (() -> Unit) {

    /**
     * Forwards the flag unchanged. The switch's shown value comes from state.isInterceptAll, not
     * from this call.
     */
    private fun onInterceptAllChanged(enabled: Boolean) {
        viewModel.setInterceptAll(enabled)
    }

    @Composable
    override fun invoke() {
        SettingsSwitchCard(
            title = "拦截所有退出",
            description = "开启：拦截所有退出，手动接管亮屏退出\n关闭：仅拦截条件退出，可能漏少数情况",
            checked = state.isInterceptAll,
            onCheckedChange = ::onInterceptAllChanged
        )
    }
}
