/*
 * Wraps the settings group content as a function object that captures its inputs at construction
 * and passes them, with the scope it is given, to settingsContentItems.
 */
package com.op.lspdoze.ui.screen

import androidx.compose.runtime.MutableState

import com.op.lspdoze.ui.components.SplicedGroupScope
import com.op.lspdoze.ui.viewmodel.SettingsState
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

/** SettingsContent 的分组内容，交给 settingsContentItems 构建 */
class SettingsContentLambda(
    private val state: SettingsState,
    private val viewModel: SettingsViewModel,
    private val expandedGroupId: MutableState<String?>,
    private val expandedAppGroupId: MutableState<String?>,
    private val onShowSceneSelector: () -> Unit,
    private val onShowAppSelector: () -> Unit
) : (SplicedGroupScope) -> Unit {
    /**
     * The captured state stays fixed for each instance, so a newer SettingsState needs a new
     * instance.
     */
    override fun invoke(scope: SplicedGroupScope) {
        // Both selector callbacks are () -> Unit, so swapping their order would still compile.
        settingsContentItems(
            state,
            viewModel,
            expandedGroupId,
            expandedAppGroupId,
            onShowSceneSelector,
            onShowAppSelector,
            scope
        )
    }
}
