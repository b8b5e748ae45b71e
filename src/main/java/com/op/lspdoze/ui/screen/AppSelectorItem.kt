/*
 * Shows a selector card that sums up the network whitelist, which is held as a comma-separated
 * string in SettingsState. Taps go to the caller's onShowAppSelector, so the picker itself is
 * owned by the caller.
 */
package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable
import com.op.lspdoze.ui.components.SettingsSelectorCard
import com.op.lspdoze.ui.viewmodel.SettingsState

class AppSelectorItem(
    private val state: SettingsState,
    private val onShowAppSelector: () -> Unit
) : @Composable (() -> Unit) {

    @Composable
    override fun invoke() {
        val deepSleepWhitelist = state.deepSleepWhitelist
        // Blank entries are dropped before counting, so "a,,b," counts 2. A non-empty string made
        // only of commas still takes the else branch and reads as 0 apps.
        val showValue = if (deepSleepWhitelist.isEmpty()) {
            "未选择应用"
        } else {
            "已选择 ${deepSleepWhitelist.split(",").filter { it.isNotBlank() }.size} 个应用"
        }
        SettingsSelectorCard(
            title = "网络白名单",
            description = showValue,
            value = deepSleepWhitelist,
            onClick = onShowAppSelector
        )
    }
}
