/*
 * Builds the settings Scaffold body, picking one of three views from the current SettingsState and
 * padding each by the scaffold's insets. The selector callbacks only set the shared MutableState
 * flags, so the code that reads those flags must show and close the selectors.
 */
package com.op.lspdoze.ui.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.op.lspdoze.ui.viewmodel.SettingsState
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

// 设置内容脚手架 compose 内容 拆分自 SettingsScreen
internal fun SettingsScaffoldContent(
    viewModel: SettingsViewModel,
    stateDelegate: State<SettingsState>,
    showAppSelectorDelegate: MutableState<Boolean>,
    showSceneSelectorDelegate: MutableState<Boolean>
): @Composable (PaddingValues) -> Unit = { paddingValues ->
    if (stateDelegate.value.isLoading) {
        // The loading check comes first, so a state that is loading and also lacks root still
        // shows the loading view.
        LoadingContent(modifier = Modifier.padding(paddingValues))
    } else if (!stateDelegate.value.hasRoot) {
        // This branch is reached only after loading has finished.
        NoRootContent(modifier = Modifier.padding(paddingValues))
    } else {
        // Both callbacks only set their flag to true here.
        SettingsContent(
            state = stateDelegate.value,
            viewModel = viewModel,
            modifier = Modifier.padding(paddingValues),
            onShowAppSelector = {
                showAppSelectorDelegate.value = true
            },
            onShowSceneSelector = {
                showSceneSelectorDelegate.value = true
            }
        )
    }
}
