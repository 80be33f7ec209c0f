/*
 * Draws a full-width, single-line text field bound to a caller-owned MutableState, so the caller
 * reads typed text from that same state.
 */
package app.ui.export

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
fun OutlinedFieldContent(textState: MutableState<String>) {
   OutlinedTextField(
      value = textState.value,
      onValueChange = { it ->
         textState.value = it
      },
      label = ExportComposables.fieldLabel,
      singleLine = true,
      modifier = Modifier.fillMaxWidth()
   )
}
