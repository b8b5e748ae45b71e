/*
 * Shows a text card for the comma-separated list of status check intervals. The raw text lives in
 * a MutableState owned by the caller, and non-blank text goes to the view model as an unparsed
 * string.
 */
package com.op.lspdoze.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.op.lspdoze.ui.components.SettingsInputCard
import com.op.lspdoze.ui.viewmodel.SettingsViewModel

class CheckDelaysInput(
    private val checkDelaysInput: MutableState<String>,
    private val viewModel: SettingsViewModel
) : @Composable (() -> Unit) {

    private fun onCheckDelaysChanged(input: String) {
        // The field is updated on every keystroke, blank ones included. This lets the user clear
        // the box while the stored intervals stay as they were until new text is typed.
        checkDelaysInput.value = input
        if (input.isNotBlank()) {
            viewModel.setCheckDelays(input)
        }
    }

    @Composable
    override fun invoke() {
        SettingsInputCard(
            title = "状态检查间隔",
            description = "检查间隔数组（分钟），逗号分隔",
            value = checkDelaysInput.value,
            onValueChange = ::onCheckDelaysChanged
        )
    }
}
