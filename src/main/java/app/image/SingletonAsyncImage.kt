package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/**
 * The image loader's AsyncImage without a content description, as the screens call it. Its
 * compiled form is AsyncImageKt.java, which reaches into the loader's internals; this one goes
 * through coil's public overload, which resolves the same singleton loader.
 */
@Composable
fun AsyncImage(model: Any?, modifier: Modifier, contentScale: ContentScale) {
    coil.compose.AsyncImage(model = model, contentDescription = null, modifier = modifier, contentScale = contentScale)
}
