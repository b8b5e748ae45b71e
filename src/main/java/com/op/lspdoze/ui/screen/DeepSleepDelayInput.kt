/*
 * Shows a numeric text card for the delay in seconds before deep sleep after the screen turns off.
 * The raw text stays in the caller's MutableState, and only a parsed positive Int is sent to the
 * view model.
 */
package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.KeyboardType
import com.op.lspdoze.ui.components.SettingsInputCard
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

class DeepSleepDelayInput(
    private val deepSleepDelayInput: MutableState<String>,
    private val viewModel: SettingsViewModel
) : @Composable (() -> Unit) {

    private fun onDeepSleepDelayChanged(input: String) {
        // The field keeps whatever was typed. For example, "30" saves 30, while "0", "-5", "3.5"
        // or "" only change the field and leave the stored delay as it was.
        deepSleepDelayInput.value = input
        // Only positive whole numbers are saved
        input.toIntOrNull()?.takeIf { it > 0 }?.let { viewModel.setDeepSleepDelay(it) }
    }

    @Composable
    override fun invoke() {
        SettingsInputCard(
            title = "深度睡眠延迟",
            description = "息屏后延迟进入深度睡眠的秒数",
            value = deepSleepDelayInput.value,
            onValueChange = ::onDeepSleepDelayChanged,
            keyboardType = KeyboardType.Number
        )
    }
}
