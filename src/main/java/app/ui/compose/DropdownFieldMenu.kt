package app.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector

/** A label with its opener icon that drops down the items; picking one passes its index on. */
@Composable
fun DropdownField(items: List<String>, selectedIndex: Int, opener: ImageVector, onSelected: (Int) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    Box {
        TextButton(onClick = { expanded.value = true }) {
            Icon(opener, null)
            Text(items.getOrElse(selectedIndex) { "" })
            Icon(Icons.Default.ArrowDropDown, null)
        }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            items.forEachIndexed { index, label ->
                DropdownMenuItem(text = { Text(label) }, onClick = { expanded.value = false; onSelected(index) })
            }
        }
    }
}
