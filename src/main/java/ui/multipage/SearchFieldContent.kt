/*
 * Composable-callable single-line, full-width text field whose shown value comes from textState.
 */
package ui.multipage

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.compose.StateSetterLambda

class SearchFieldContent(
    private val textState: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // Reading textState.value during composition recomposes the field whenever the state
        // changes.
        val query = textState.value

        OutlinedTextField(
            value = query,
            onValueChange = remember { StateSetterLambda(textState,3) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = ComposableLambdas.textFieldLabel
        )
    }
}
