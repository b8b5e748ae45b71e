/*
 * Shows a numeric text card for the Doze delay in seconds after the screen turns off. The field's
 * text lives in the caller's MutableState, and only a parsed positive Int is forwarded to
 * setDozeDelay.
 */
package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.KeyboardType
import com.op.lspdoze.ui.components.SettingsInputCard
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

class DozeDelayInput(
    private val delayInput: MutableState<String>,
    private val viewModel: SettingsViewModel
) : @Composable (() -> Unit) {

    private fun onDozeDelayChanged(input: String) {
        // The text is stored before parsing so the field echoes every keystroke. For example, "15"
        // saves 15, whereas "", "0" or "1a" leave the saved delay untouched.
        delayInput.value = input
        // Only positive whole numbers are saved
        input.toIntOrNull()?.takeIf { it > 0 }?.let { viewModel.setDozeDelay(it) }
    }

    @Composable
    override fun invoke() {
        SettingsInputCard(
            title = "Doze 延迟",
            description = "息屏后延迟进入 Doze 的秒数",
            value = delayInput.value,
            onValueChange = ::onDozeDelayChanged,
            keyboardType = KeyboardType.Number
        )
    }
}
