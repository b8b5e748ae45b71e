/*
 * Draws one settings switch for the Doze hook. Its checked value is read from SettingsState and
 * each change goes to the view model's setHookDoze.
 */
package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable
import com.op.lspdoze.ui.components.SettingsSwitchCard
import com.op.lspdoze.ui.viewmodel.SettingsState
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

class HookDozeToggle(
    private val state: SettingsState,
    private val viewModel: SettingsViewModel
) : @Composable (() -> Unit) {

    /**
     * Passes the flag straight through. The card's checked value comes from state.isHookDoze, not
     * from this argument.
     */
    private fun onHookDozeChanged(enabled: Boolean) {
        viewModel.setHookDoze(enabled)
    }

    @Composable
    override fun invoke() {
        SettingsSwitchCard(
            title = "启用 Doze Hook",
            description = "息屏后自动进入深度 Doze 模式",
            checked = state.isHookDoze,
            onCheckedChange = ::onHookDozeChanged
        )
    }
}
