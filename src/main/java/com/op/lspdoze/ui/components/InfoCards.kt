package com.op.lspdoze.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The group card: the test group's name, then its number and password. */
@Composable
fun GroupInfoCard(modifier: Modifier = Modifier) {
    InfoCard(
        modifier,
        "\u6D4B\u8BD5QQ\u7FA4",
        "100000001\n\u5BC6\u7801\uFF1APASSWORD_PLACEHOLDER",
    )
}

/** The LSPosed scope card: which scope each feature needs. */
@Composable
fun ScopeInfoCard(modifier: Modifier = Modifier) {
    InfoCard(
        modifier,
        "LSP \u4F5C\u7528\u57DF\u63D0\u793A",
        "\u2022 DeepDoze\uFF1A\u7CFB\u7EDF\u6846\u67B6\n\u2022 DeepSleep\uFF1A\u7535\u6C60\n\u2022 AOD\uFF1A\u606F\u5C4F + \u7CFB\u7EDF\u754C\u9762",
    )
}

@Composable
private fun InfoCard(modifier: Modifier, title: String, body: String) {
    val colorScheme = MaterialTheme.colorScheme
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.extraLarge,
        colors = CardDefaults.cardColors(containerColor = colorScheme.secondaryContainer),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(20.dp)) {
            Text(title, color = colorScheme.onSecondaryContainer, style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(8.dp))
            Text(body, color = colorScheme.onSecondaryContainer, style = MaterialTheme.typography.bodySmall)
        }
    }
}
