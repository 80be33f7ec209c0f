/*
 * Places an AdBanner of height 120, padded vertically, as a lazy-list item under the list_native
 * placement.
 */
package app.documents.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.Spacing

@Composable
internal fun LazyItemScope.ListNativeItem() {
    AdBanner(height = 120, modifier = Modifier.padding(vertical = Spacing.space4), placement = "list_native")
}
