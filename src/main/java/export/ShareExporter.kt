/*
 * Prepares a per-document folder in the app cache and clears it. It then turns the title into a
 * file-system-safe name, has the export repository write the file there, and returns the file's
 * absolute path.
 */
package export

import android.content.Context
import app.export.ExportRepositoryImpl
import java.io.File
import java.util.regex.Pattern

class ShareExporter(
    val exportRepository: ExportRepositoryImpl,
    val context: Context
) {
    suspend fun createShareFile(documentId: String, title: String, usedFileNames: ArrayList<String>): String {
        val dir = File(context.cacheDir, "share/$documentId")
        if (dir.exists()) {
            val files = dir.listFiles()
            if (files != null) {
                val iterator = files.iterator()
                while (iterator.hasNext()) {
                    // Only direct entries are deleted, and File.delete leaves a non-empty
                    // subdirectory in place.
                    iterator.next().delete()
                }
            }
        } else {
            dir.mkdirs()
        }

        val pattern = Pattern.compile("[\\\\/:*?\"<>|\\s]")
        // Path separators, reserved characters and whitespace become underscores, so "Q3: plan?"
        // gives "Q3__plan_".
        val sanitized = pattern.matcher(title).replaceAll("_")
        val truncated = sanitized.take(64)
        // A blank result falls back to a fixed name.
        val outputName = if (truncated.isBlank()) "document" else truncated

        val path = dir.absolutePath
        val file = exportRepository.exportToFile(outputName, path, usedFileNames)
        return file.absolutePath
    }

    companion object
}
