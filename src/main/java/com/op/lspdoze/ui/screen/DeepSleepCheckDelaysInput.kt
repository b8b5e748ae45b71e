/*
 * Shows a text card for the comma-separated list of check intervals used while in deep sleep. The
 * raw text is kept in the caller's MutableState, and non-blank text is sent to the view model
 * without parsing.
 */
package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.op.lspdoze.ui.components.SettingsInputCard
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

class DeepSleepCheckDelaysInput(
    private val deepSleepCheckDelaysInput: MutableState<String>,
    private val viewModel: SettingsViewModel
) : @Composable (() -> Unit) {

    private fun onDeepSleepCheckDelaysChanged(input: String) {
        // The field always takes the typed text. Only non-blank text reaches
        // setDeepSleepCheckDelays, so something like "5,x" is still forwarded as it stands, while
        // an emptied box saves nothing.
        deepSleepCheckDelaysInput.value = input
        if (input.isNotBlank()) {
            viewModel.setDeepSleepCheckDelays(input)
        }
    }

    @Composable
    override fun invoke() {
        SettingsInputCard(
            title = "深度睡眠状态检查间隔",
            description = "检查间隔数组（分钟），逗号分隔",
            value = deepSleepCheckDelaysInput.value,
            onValueChange = ::onDeepSleepCheckDelaysChanged
        )
    }
}
