/*
 * Builds the settings screen in Compose from the view model's state flow. The screen keeps two
 * flags that open an app picker and a scene picker, and passes the flag holders and the state
 * holder to the scaffold content so items deeper in the tree can open a dialog. Each dialog writes
 * its result back through a view model setter and then clears its own flag. SettingsContent lays
 * out three grouped lists of toggles, inputs and pickers, and keeps local editable copies of the
 * delay values.
 */
package com.op.lspdoze.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
    // The State object itself is kept, not just its value, so the same holder can be handed to
    // SettingsScaffoldContent while `state` reads through it here.
    val stateDelegate = viewModel.state.collectAsState()
    val state by stateDelegate
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // Both flag holders are created once and shared by reference, so a write from inside the
    // scaffold content recomposes this function and shows the dialog.
    val showAppSelectorDelegate = remember { mutableStateOf(false) }
    val showSceneSelectorDelegate = remember { mutableStateOf(false) }
    var showAppSelector by showAppSelectorDelegate
    var showSceneSelector by showSceneSelectorDelegate

    // The dialog is composed only while the flag is true, and both dismiss and confirm set it back
    // to false.
    if (showAppSelector) {
        // Whitelist is stored as a comma-separated package list
        val selectedApps = remember(state.deepSleepWhitelist) {
            // Keyed on the stored string, so it is split again only when the whitelist changes.
            // For example, "a.b,,c.d" gives {"a.b", "c.d"}, and an empty whitelist splits to [""],
            // which the blank filter drops, leaving an empty set.
            state.deepSleepWhitelist.split(",").filter { it.isNotBlank() }.toSet()
        }
        // On confirm, the chosen set is joined with "," to match the stored format. Its order
        // follows the iteration order of the set the dialog returns.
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
        // The selection is passed straight to setCheckScenes, with no conversion like the
        // whitelist needs.
        SceneSelectorDialog(
                current = state.checkScenes,
                onDismiss = { showSceneSelector = false },
                onConfirm = { selected ->
                    viewModel.setCheckScenes(selected)
                    showSceneSelector = false
                }
        )
    }

    // The nested scroll connection lets the content's scrolling collapse the large top bar. With
    // exitUntilCollapsed it expands again only once the content is scrolled back to the top. The
    // bar, its scrolled state and the scaffold share one container color, so collapsing causes no
    // color change.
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
            content = SettingsScaffoldContent(viewModel, stateDelegate, showAppSelectorDelegate, showSceneSelectorDelegate),
    )
}

/**
 * Shows a spinner centred in whatever space the caller gives.
 */
@Composable
internal fun LoadingContent(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * Shows one centred line of error-coloured text saying root permission is required.
 */
@Composable
internal fun NoRootContent(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
                text = "需要 Root 权限",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.titleLarge,
        )
    }
}

@Composable
internal fun SettingsContent(
        state: SettingsState,
        viewModel: SettingsViewModel,
        modifier: Modifier = Modifier,
        onShowAppSelector: () -> Unit,
        onShowSceneSelector: () -> Unit,
) {
    // Each editable copy is remembered with the saved value as its key. When the view model emits
    // a new value, the field resets to it, so a saved dozeDelay of 30 shows "30". Until then,
    // typed text stays in the local holder.
    val dozeDelay = remember(state.dozeDelay) { mutableStateOf(state.dozeDelay.toString()) }
    // The check-delay lists are held in their stored form without toString, unlike the numeric
    // delays.
    val checkDelays = remember(state.checkDelays) { mutableStateOf(state.checkDelays) }
    val deepSleepDelay = remember(state.deepSleepDelay) { mutableStateOf(state.deepSleepDelay.toString()) }
    val deepSleepCheckDelays = remember(state.deepSleepCheckDelays) { mutableStateOf(state.deepSleepCheckDelays) }

    Column(
            modifier = modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        GroupInfoCard()
        ScopeInfoCard()

        SplicedColumnGroup(title = "DeepDoze") {
            // Each helper returns a composable lambda that is called on the spot here. The switch
            // items further down pass that lambda directly as the item's content instead.
            item { HookDozeToggle(state = state, viewModel = viewModel)() }
            item { DozeDelayInput(delayInput = dozeDelay, viewModel = viewModel)() }
            item { CheckDelaysInput(checkDelaysInput = checkDelays, viewModel = viewModel)() }
        }

        SplicedColumnGroup(title = "DeepSleep") {
            item { DeepSleepToggle(state = state, viewModel = viewModel)() }
            item { DeepSleepDelayInput(deepSleepDelayInput = deepSleepDelay, viewModel = viewModel)() }
            item { DeepSleepCheckDelaysInput(deepSleepCheckDelaysInput = deepSleepCheckDelays, viewModel = viewModel)() }
            item { AppSelectorItem(state = state, onShowAppSelector = onShowAppSelector)() }
            item { SceneSelectorItem(state = state, onShowSceneSelector = onShowSceneSelector)() }
            item { InterceptAllToggle(state = state, viewModel = viewModel)() }
            item(content = LowPowerModeSwitchContent(state = state, viewModel = viewModel))
            item(content = ForceUidDisconnectSwitchContent(state = state, viewModel = viewModel))
            item(content = InterceptDisableNetworkSwitchContent(state = state, viewModel = viewModel))
            item { AlternativeEnterToggle(state = state, viewModel = viewModel)() }
        }

        SplicedColumnGroup(title = "日志设置") {
            item(content = LogModeDropdownContent(viewModel = viewModel, state = state))
            item(content = LogLevelDropdownContent(viewModel = viewModel, state = state))
            // Only shown while logging to a file
            item(state.logMode == "file", { MaterialTheme.colorScheme.errorContainer }) { LogFileInfoItem() }
        }
        
        // Leaves space below the last group so it does not sit against the bottom edge when
        // scrolled to the end.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/** The file-log hint: AOD processes usually can't write the log file, and where the file lies. */
@Composable
private fun LogFileInfoItem() {
    // The text uses onErrorContainer so it reads against the errorContainer background that the
    // logging group supplies for this item.
    Column(modifier = Modifier.fillMaxWidth().padding(20.dp)) {
        Text(
                "\u6587\u4ef6\u65e5\u5fd7\u63d0\u793a",
                color = MaterialTheme.colorScheme.onErrorContainer,
                style = MaterialTheme.typography.titleMedium,
        )
        // Separates the title from the body text.
        Spacer(modifier = Modifier.height(8.dp))
        Text(
                "AOD\uff08SystemUI/com.oplus.aod\uff09\u8fdb\u7a0b\u901a\u5e38\u65e0\u6743\u9650\u5199\u5165\u6587\u4ef6\u65e5\u5fd7\n\u5982\u9700\u67e5\u770b AOD \u65e5\u5fd7\u8bf7\u5207\u6362\u4e3a xposed \u6a21\u5f0f\u3002\n\n\u65e5\u5fd7\u8def\u5f84\uff1a/cache/LSPDoze/",
                color = MaterialTheme.colorScheme.onErrorContainer,
                style = MaterialTheme.typography.bodySmall,
        )
    }
}
