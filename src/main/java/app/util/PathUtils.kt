package app.util

import java.io.File

object PathUtils {
    /** True when the path names an existing regular file. */
    fun isValidPath(path: String?): Boolean = !path.isNullOrBlank() && File(path).isFile
}
