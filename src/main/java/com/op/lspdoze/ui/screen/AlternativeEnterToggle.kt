/*
 * Draws one settings switch for the alternative way of entering deep sleep. It reads its checked
 * value from the SettingsState snapshot and sends each flip to the view model, which stores the
 * setting.
 */
package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable
import com.op.lspdoze.ui.components.SettingsSwitchCard
import com.op.lspdoze.ui.viewmodel.SettingsState
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

class AlternativeEnterToggle(
    private val state: SettingsState,
    private val viewModel: SettingsViewModel
) : @Composable (() -> Unit) {

    /**
     * Forwards the new value unchanged. The switch shows state.isAlternativeEnter, not this
     * argument, so what it displays follows the state passed in.
     */
    private fun onAlternativeEnterChanged(enabled: Boolean) {
        viewModel.setAlternativeEnter(enabled)
    }

    @Composable
    override fun invoke() {
        SettingsSwitchCard(
            title = "使用备用进入方案",
            description = "使用 stepStatusInactiveLocked() 替代 直接enterDeepSleepLocked()\n注：备用模式无自定义场景检查",
            checked = state.isAlternativeEnter,
            onCheckedChange = ::onAlternativeEnterChanged
        )
    }
}
