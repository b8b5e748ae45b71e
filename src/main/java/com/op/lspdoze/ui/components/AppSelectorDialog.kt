package com.op.lspdoze.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import com.op.lspdoze.ui.viewmodel.AppInfo

/**
 * Lists the third-party apps that onLoad returns, searchable by name or package, ticked as
 * selected; confirm hands back the ticked packages.
 */
@Composable
fun AppSelectorDialog(
    selected: Set<String>,
    onDismiss: () -> Unit,
    onConfirm: (List<String>) -> Unit,
    onLoad: suspend () -> List<AppInfo>,
) {
    var apps by remember { mutableStateOf<List<AppInfo>?>(null) }
    var searchQuery by remember { mutableStateOf("") }
    val selectedApps = remember { selected.toMutableStateList() }
    LaunchedEffect(Unit) { apps = onLoad() }

    SelectorDialog(onDismiss = onDismiss, onConfirm = { onConfirm(selectedApps.toList()) }) {
        OutlinedTextField(
            value = searchQuery,
            onValueChange = { searchQuery = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("\u641C\u7D22\u5E94\u7528\u540D\u6216\u5305\u540D") },
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
            trailingIcon = {
                if (searchQuery.isNotEmpty()) {
                    IconButton(onClick = { searchQuery = "" }) { Icon(Icons.Filled.Close, contentDescription = "Clear") }
                }
            },
            singleLine = true,
        )
        Spacer(modifier = Modifier.height(16.dp))
        val loaded = apps
        // Third-party apps matching the query by label or package, ticked ones first.
        val shown = loaded.orEmpty()
            .filter { !it.isSystemApp }
            .filter { it.label.contains(searchQuery, true) || it.packageName.contains(searchQuery, true) }
            .sortedBy { it.packageName !in selectedApps }
        Box(modifier = Modifier.weight(1f, fill = false).fillMaxWidth(), contentAlignment = Alignment.Center) {
            when {
                loaded == null -> CircularProgressIndicator()
                shown.isEmpty() -> Text("\u672A\u627E\u5230\u7B2C\u4E09\u65B9\u5E94\u7528")
                else -> LazyColumn {
                    items(shown, key = { it.packageName }) { app ->
                        AppItemRow(app, app.packageName in selectedApps) {
                            if (!selectedApps.remove(app.packageName)) selectedApps.add(app.packageName)
                        }
                    }
                }
            }
        }
    }
}

/** Icon, label and package of one app; the whole row toggles it. */
@Composable
private fun AppItemRow(app: AppInfo, selected: Boolean, onToggle: () -> Unit) {
    val icon = remember(app.packageName) { app.icon.toBitmap(96, 96).asImageBitmap() }
    SelectableRow(app.label, app.packageName, selected, leading = {
        Image(bitmap = icon, contentDescription = null, modifier = Modifier.size(40.dp))
    }, onToggle = onToggle)
}
