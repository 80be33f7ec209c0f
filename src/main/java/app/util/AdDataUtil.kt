package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object AdDataUtil {
    /** Hands [filePath] to an ACTION_SEND chooser as a content:// URI of the app's FileProvider. */
    fun shareFile(context: Context, filePath: String, displayName: String) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(filePath))
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_SUBJECT, displayName)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(send, displayName)
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
