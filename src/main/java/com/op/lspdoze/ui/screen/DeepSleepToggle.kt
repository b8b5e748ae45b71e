/*
 * Draws one settings switch that turns deep sleep on or off. Its checked value comes from
 * SettingsState, and each change goes to the view model's setHookDeepSleep.
 */
package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable
import com.op.lspdoze.ui.components.SettingsSwitchCard
import com.op.lspdoze.ui.viewmodel.SettingsState
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

class DeepSleepToggle(
    private val state: SettingsState,
    private val viewModel: SettingsViewModel
) : @Composable (() -> Unit) {

    /**
     * Forwards the flag unchanged. The card shows state.isHookDeepSleep, so what it displays
     * follows the state passed in, not this call.
     */
    private fun onDeepSleepChanged(enabled: Boolean) {
        viewModel.setHookDeepSleep(enabled)
    }

    @Composable
    override fun invoke() {
        SettingsSwitchCard(
            title = "启用深度睡眠",
            description = "息屏后进入 OPPO 深度睡眠（仅 OPPO/OnePlus/Realme）",
            checked = state.isHookDeepSleep,
            onCheckedChange = ::onDeepSleepChanged
        )
    }
}
