/*
 * Destinations are serializable types so screen arguments travel as typed fields: screens without
 * arguments are data objects, the rest data classes.
 */
package com.torrerix.pdfscanner.ui.navigation

import kotlinx.serialization.Serializable

// Serializable navigation destinations.
object Route {
    @Serializable
    data object CameraScan

    /**
     * The documentId argument is optional and defaults to null.
     */
    @Serializable
    data class CropEdge(
        val imagePath: String,
        val documentId: String? = null,
    )

    @Serializable
    data object Documents

    @Serializable
    data class Export(val documentId: String)

    @Serializable
    data object FolderManager

    @Serializable
    data class MultiPage(val documentId: String)

    @Serializable
    data class OcrResult(val documentId: String)

    @Serializable
    data object Settings
}
