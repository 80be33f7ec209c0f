/*
 * Read-only snapshot of the crop screen: the displayed image with its size for scaling corners,
 * the edge points, the filter, rotation and progress flags.
 */
package app.crop.task

import geometry.EdgePoints
import model.FilterType

data class CropEdgeUiState(
    val imagePath: String,
    val sourceImagePath: String,
    val imageWidth: Int,
    val imageHeight: Int,
    val edgePoints: EdgePoints?,
    val appliedFilter: FilterType,
    val rotation: Int,
    val isEnhanced: Boolean,
    val isProcessing: Boolean,
    val documentId: String?,
    val imageVersion: Int
)
