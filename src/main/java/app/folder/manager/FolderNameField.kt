/*
 * Single-line outlined text field bound to a MutableState owned by the caller, so each keystroke
 * writes straight into that state, where the caller reads the folder name.
 */
package app.folder.manager

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun FolderNameField(nameState: MutableState<String>) {
    OutlinedTextField(value = nameState.value, onValueChange = { nameState.value = it }, singleLine = true, modifier = Modifier.fillMaxWidth().widthIn(min = 280.dp))
}
