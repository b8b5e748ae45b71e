/*
 * Shows a selector card that counts the enabled scene checks in the comma-separated checkScenes
 * string. Taps go to the caller's onShowSceneSelector.
 */
package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable
import com.op.lspdoze.ui.components.SettingsSelectorCard
import com.op.lspdoze.ui.viewmodel.SettingsState

class SceneSelectorItem(
    private val state: SettingsState,
    private val onShowSceneSelector: () -> Unit
) : @Composable (() -> Unit) {

    @Composable
    override fun invoke() {
        // An empty string splits to [""], which filtering turns into a count of 0, so "未启用" needs
        // no separate isEmpty branch. A value of "a,b" gives 2 and shows "2 项".
        val sceneCount = state.checkScenes.split(",")
            .filter { it.isNotBlank() }
            .size
        SettingsSelectorCard(
            title = "场景检查",
            description = "已启用 $sceneCount 个检查项，点击配置详细场景",
            value = if (sceneCount == 0) "未启用" else "$sceneCount 项",
            onClick = onShowSceneSelector
        )
    }
}
