/*
 * Renders a text button label chosen by an integer kind, where 0 shows retry and any other value
 * shows dismiss; the companion holds shared instances for kinds 0 and 1.
 */
package app.ui.export

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torrerix.pdfscanner.R

class TextButtonLabel(private val kind: Int) {
   /**
    * As a RowScope extension operator, an instance can be called directly inside a button's
    * content row.
    */
   @Composable
   operator fun RowScope.invoke() {
      when (this@TextButtonLabel.kind) {
         0 -> Text(stringResource(id = R.string.btn_retry))
         else -> Text(stringResource(id = R.string.btn_dismiss))
      }
   }

   companion object {
      val KIND_ZERO = TextButtonLabel(0)
      val KIND_ONE = TextButtonLabel(1)
   }
}
