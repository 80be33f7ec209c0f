/*
 * Holds the crop screen's back-arrow icon as a single composable value, kept in a val so every
 * caller reuses the same lambda.
 */
package app.crop.task

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torrerix.pdfscanner.R

/** The crop screen's fixed composable pieces. */
object CropComposableLambdas {
    /**
     * The label is read from the cam_back string at composition time, and the tint follows the
     * theme's onBackground color.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Rounded.ArrowBack, stringResource(R.string.cam_back), tint = MaterialTheme.colorScheme.onBackground)
    }
}
