package com.op.lspdoze.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/**
 * A titled group whose visible items are stacked 2dp apart, the outer corners of the group rounded
 * more (16dp) than the joins between items (6dp). An empty title hides the title row.
 */
@Composable
fun SplicedColumnGroup(
    modifier: Modifier = Modifier,
    title: String = "",
    content: SplicedGroupScope.() -> Unit,
) {
    // Content fills a fresh scope on every pass, and hidden items take no place.
    val visibleItems = SplicedGroupScope().apply(content).items.filter { it.visible }
    Column(modifier = modifier) {
        if (title.isNotEmpty()) {
            Text(
                title,
                modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            visibleItems.forEachIndexed { index, data ->
                val shape = when {
                    visibleItems.size == 1 -> RoundedCornerShape(16.dp)
                    index == 0 -> RoundedCornerShape(16.dp, 16.dp, 6.dp, 6.dp)
                    index == visibleItems.size - 1 -> RoundedCornerShape(6.dp, 6.dp, 16.dp, 16.dp)
                    else -> RoundedCornerShape(6.dp)
                }
                val color = data.backgroundColor?.invoke() ?: MaterialTheme.colorScheme.surfaceBright
                Column(modifier = Modifier.clip(shape).background(color, RectangleShape)) {
                    data.content()
                }
            }
        }
    }
}
