package app.ui.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The favourites tab's heart on a file card: filled when [isFavorite]. */
@Composable
fun FavoriteButton(isFavorite: Boolean, modifier: Modifier = Modifier) {
    Icon(if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, null, modifier, tint = MaterialTheme.colorScheme.error)
}
