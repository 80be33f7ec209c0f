/*
 * Converts each value collected by FlowWrapper before handing it to the downstream collector, with
 * mode choosing the conversion. Mode 0 turns DataStore preferences into ScanSettings, mode 1
 * passes values through, and mode 2 turns a folder list into a loaded UI state. Mode 3 turns a
 * Compose Size, and any other mode a Compose Constraints, into Coil size constraints. Every cast
 * is unchecked, so a value of the wrong type throws ClassCastException. Mode 1, mode 3 and the
 * fallback can drop a value instead of emitting it.
 */
package app.settings

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import androidx.datastore.preferences.core.Preferences
import app.data.entity.FolderEntity
import app.folder.manager.FolderManagerUiState
import app.data.mapper.FolderMapper
import coil.size.Dimension
import coil.size.Size as SizeConstraints
import kotlinx.coroutines.flow.FlowCollector
import model.CropParams
import model.ScanSettings
import kotlin.math.roundToInt

class PreferenceMapper(
    private val delegate: FlowCollector<Any?>,
    private val mode: Int,
) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (mode) {

            0 -> {
                val preferences = value as Preferences
                // Missing flags read as false. A missing quality reads as index 1, and a stored
                // index outside CropParams.entries, such as -1, falls back to MEDIUM.
                delegate.emit(
                    ScanSettings(
                        autoCapture = preferences[PreferencesStore.autoCaptureKey] ?: false,
                        flashEnabled = preferences[PreferencesStore.flashEnabledKey] ?: false,
                        quality = CropParams.entries
                            .getOrElse((preferences[PreferencesStore.qualityKey] ?: 1)) { CropParams.MEDIUM },
                        storagePath = preferences[PreferencesStore.storagePathKey] ?: ""
                    )
                )
            }

            // Null values are dropped; anything else is emitted unchanged.
            1 -> value?.let { delegate.emit(it) }

            // Every list, even an empty one, is emitted with isLoading false.
            2 -> delegate.emit(
                FolderManagerUiState(
                    folders = (value as List<FolderEntity>).map { FolderMapper.toFolderItem(it) },
                    isLoading = false
                )
            )

            // Sizes smaller than half a pixel in either direction produce no value
            3 -> (value as Size)
                .let { size ->
                    if (size == Size.Unspecified) {
                        // An unspecified size asks Coil for the image's original size.
                        SizeConstraints.ORIGINAL
                    } else if (size.width >= 0.5 && size.height >= 0.5) {
                        // Finite sides are rounded, e.g. 12.5 by 40.2 gives Dimension.Pixels(13) by
                        // Dimension.Pixels(40). Infinite sides become Unbounded.
                        SizeConstraints(
                            width = size.width
                                .takeIf { w -> w.isFinite() }
                                ?.let { Dimension.Pixels(it.roundToInt()) }
                                ?: Dimension.Undefined,

                            height = size.height
                                .takeIf { h -> h.isFinite() }
                                ?.let { Dimension.Pixels(it.roundToInt()) }
                                ?: Dimension.Undefined
                        )
                    } else {
                        // NaN sides fail the half-pixel test too, so a size of 0.3 by 100, or one
                        // with a NaN side, emits nothing.
                        null
                    }
                }
                ?.let { delegate.emit(it) }

            else -> (value as Constraints)
                .takeIf { !it.isZero }
                ?.let {
                    // Bounded axes use their maximum and unbounded ones become Undefined, so
                    // maxWidth 300 with an unbounded height gives Pixels(300) by Undefined.
                    SizeConstraints(
                        width = if (it.hasBoundedWidth) Dimension.Pixels(it.maxWidth)
                        else Dimension.Undefined,

                        height = if (it.hasBoundedHeight) Dimension.Pixels(it.maxHeight)
                        else Dimension.Undefined
                    )
                }
                ?.let { delegate.emit(it) }
        }
    }
}
