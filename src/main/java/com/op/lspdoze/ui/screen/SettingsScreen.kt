package com.op.lspdoze.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.op.lspdoze.ui.components.AppSelectorDialog
import com.op.lspdoze.ui.components.GroupInfoCard
import com.op.lspdoze.ui.components.SceneSelectorDialog
import com.op.lspdoze.ui.components.ScopeInfoCard
import com.op.lspdoze.ui.components.SplicedColumnGroup
import com.op.lspdoze.ui.viewmodel.SettingsState
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
        viewModel: SettingsViewModel = viewModel(),
) {
    val state by viewModel.state.collectAsState()
    // The top bar collapses only because this connection is attached to the Scaffold through
    // nestedScroll. The bar itself receives the same behavior.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // Dialog visibility stays local to this screen. The view model only sees the confirmed result.
    var showAppSelector by remember { mutableStateOf(false) }
    var showSceneSelector by remember { mutableStateOf(false) }

    // Both dialogs are composed outside the Scaffold, so they can open whatever the Scaffold body
    // shows.
    if (showAppSelector) {
        // Whitelist is stored as a comma-separated package list
        val selectedApps = remember(state.deepSleepWhitelist) {
            // Splitting an empty string yields one blank entry, which the filter drops, so an
            // empty whitelist becomes an empty set. "a,,b,a" becomes {a, b}: duplicates collapse.
            state.deepSleepWhitelist.split(",").filter { it.isNotBlank() }.toSet()
        }
        // The selection is joined back with commas on confirm. The dialog closes only after the
        // new value is handed to the view model.
        AppSelectorDialog(
                selected = selectedApps,
                onDismiss = { showAppSelector = false },
                onConfirm = { selected ->
                    viewModel.setDeepSleepWhitelist(selected.joinToString(","))
                    showAppSelector = false
                },
                onLoad = { viewModel.getInstalledApps() }
        )
    }

    if (showSceneSelector) {
        SceneSelectorDialog(
                current = state.checkScenes,
                onDismiss = { showSceneSelector = false },
                onConfirm = { selected ->
                    viewModel.setCheckScenes(selected)
                    showSceneSelector = false
                }
        )
    }

    Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                LargeTopAppBar(
                        title = { Text("设置") },
                        colors = TopAppBarDefaults.topAppBarColors(
                                containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                                scrolledContainerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                        ),
                        scrollBehavior = scrollBehavior,
                )
            },
            containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
    ) { innerPadding ->
        when {
            // The root check comes before the loading check. Without root, the error shows even
            // while loading is still in progress.
            !state.hasRootPermission -> NoRootContent(modifier = Modifier.padding(innerPadding))
            state.isLoading -> LoadingContent(modifier = Modifier.padding(innerPadding))
            else -> SettingsContent(state, viewModel, modifier = Modifier.padding(innerPadding), onAddScene = { showSceneSelector = true }, onAddApp = { showAppSelector = true })
        }
    }
}

@Composable
private fun LoadingContent(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
private fun NoRootContent(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
                text = "需要 Root 权限",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.titleLarge,
        )
    }
}

@Composable
private fun SettingsContent(
        state: SettingsState,
        viewModel: SettingsViewModel,
        modifier: Modifier = Modifier,
        onAddScene: () -> Unit,
        onAddApp: () -> Unit,
) {
    // These are editable copies of the stored values, keyed on them. A new stored value replaces
    // any unsaved edit, and typing alone never changes the state.
    var dozeDelay by remember(state.dozeDelay) { mutableStateOf(state.dozeDelay.toString()) }
    var checkDelays by remember(state.checkDelays) { mutableStateOf(state.checkDelays) }
    var deepSleepDelay by remember(state.deepSleepDelay) { mutableStateOf(state.deepSleepDelay.toString()) }
    var deepSleepCheckDelays by remember(state.deepSleepCheckDelays) { mutableStateOf(state.deepSleepCheckDelays) }

    Column(
            modifier = modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The 8dp spacer plus the 12dp column spacing sets the gap above the first card.
        Spacer(modifier = Modifier.height(8.dp))
        GroupInfoCard()
        ScopeInfoCard()

        // Each item call adds one row to the group, and rows appear in call order.
        SplicedColumnGroup(title = "DeepDoze") {
            item { DeepDozeSwitchItem(state = state, viewModel = viewModel) }
            item { DozeDelayItem(viewModel = viewModel, dozeDelay = dozeDelay, onDozeDelayChange = { dozeDelay = it }) }
            item { CheckDelaysItem(viewModel = viewModel, checkDelays = checkDelays, onCheckDelaysChange = { checkDelays = it }) }
        }

        SplicedColumnGroup(title = "DeepSleep") {
            item { DeepSleepSwitchItem(state = state, viewModel = viewModel) }
            item { DeepSleepDelayItem(viewModel = viewModel, deepSleepDelay = deepSleepDelay, onDeepSleepDelayChange = { deepSleepDelay = it }) }
            item { DeepSleepCheckDelaysItem(viewModel = viewModel, deepSleepCheckDelays = deepSleepCheckDelays, onDeepSleepCheckDelaysChange = { deepSleepCheckDelays = it }) }
            item { DeepSleepWhitelistItem(state = state, onClick = onAddApp) }
            item { CheckScenesItem(state = state, onClick = onAddScene) }
            item { DeepSleepNetworkItem(state = state, viewModel = viewModel) }
            item { DeepSleepWakeLockItem(state = state, viewModel = viewModel) }
            item { DeepSleepAlarmItem(state = state, viewModel = viewModel) }
            item { DeepSleepSyncItem(state = state, viewModel = viewModel) }
            item { DeepSleepGpsItem(state = state, viewModel = viewModel) }
        }

        SplicedColumnGroup(title = "AOD") {
            item { AodOffsetItem() }
        }

        SplicedColumnGroup(title = "日志设置") {
            item { LogModeItem(viewModel = viewModel, state = state) }
            item { LogLevelItem(viewModel = viewModel, state = state) }
            // Only shown while logging to a file
            item(state.logMode == "file", {}) { LogFileInfoItem() }
        }
        
        Spacer(modifier = Modifier.height(16.dp))
    }
}
