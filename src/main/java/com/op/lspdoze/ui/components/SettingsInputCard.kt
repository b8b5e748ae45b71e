package com.op.lspdoze.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Card with a title, a description and a text field, with an optional apply button at the end of
 * the field.
 */
@Composable
fun SettingsInputCard(
    title: String,
    description: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    onApply: (() -> Unit)? = null,
) {
    Column(modifier = modifier.fillMaxWidth().padding(20.dp)) {
        SettingsCardHeader(title, description)
        Spacer(modifier = Modifier.height(12.dp))
        OutlinedTextField(
            value = value,
            // Edits reach the caller without any filtering here.
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            // Trailing apply button only when a callback is given
            trailingIcon = onApply?.let { apply ->
                { TextButton(onClick = apply) { Text("\u5E94\u7528") } }
            },
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
            shape = MaterialTheme.shapes.large,
        )
    }
}
