/*
 * Adapts one FlowCollector class to several small flow steps chosen by kind. Kind 0 maps folder
 * entity lists to folder items. Kind 1 drops leading values, kind 2 forwards values while a
 * predicate holds, and kind 3 captures the first match. Kind 4 routes crop task events to
 * callbacks, and any other kind handles export events against a Context. The downstream and extra
 * slots hold different things for each kind and are cast back inside emit, so a wrong constructor
 * argument fails only at the first emitted value. Kinds 2 and 3 throw the internal
 * AbortFlowException, which needs the visibility suppression.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.document.repository

import android.content.Context
import android.widget.Toast
import androidx.activity.ComponentActivity
import app.ads.loadRewardedVideo2
import app.crop.task.CropTaskDone
import app.crop.task.CropTaskEvent
import app.crop.task.NavigateToMultiPage
import app.data.entity.FolderEntity
import app.data.mapper.FolderMapper
import app.ui.export.CloseEvent
import app.ui.export.ExportEvent
import app.ui.export.SaveRewardEvent
import app.ui.export.ShareEvent
import app.ui.export.ShowMessageEvent
import app.util.AdDataUtil
import com.torrerix.pdfscanner.ui.screen.export.RewardedVideoCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class FlowCollectorAdapter<T>(
    val kind: Int,
    private val downstream: Any?,
    private val extra: Any?
) : FlowCollector<T> {

    constructor(counter: Ref.IntRef, downstream: FlowCollector<T>) : this(1, downstream, counter)

    constructor(predicate: suspend (T) -> Boolean, downstream: FlowCollector<T>) : this(2, downstream, predicate)

    /**
     * The predicate goes in the downstream slot and the result holder in extra, the reverse of
     * kind 2's layout, and no value is passed on to another collector.
     */
    constructor(predicate: suspend (T) -> Boolean, result: Ref.ObjectRef<T>) : this(3, predicate, result)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        when (kind) {
            0 -> {
                val entities = value as List<FolderEntity>
                (downstream as FlowCollector<Any?>).emit(entities.map { FolderMapper.toFolderItem(it) })
            }
            1 -> {
                // Skips the first value, forwards the rest
                val counter = extra as Ref.IntRef
                // With the counter starting at 0, the first value only raises it to 1 and every
                // later value passes, so values a, b, c yield b, c.
                if (counter.element >= 1) (downstream as FlowCollector<T>).emit(value)
                else counter.element++
            }
            2 -> {
                // Forwards values while the predicate holds, then stops the flow
                val filter = extra as suspend (T) -> Boolean
                if (filter(value)) (downstream as FlowCollector<T>).emit(value)
                else throw AbortFlowException(this)
            }
            3 -> {
                // Stores the first matching value and stops the flow
                val predicate = downstream as suspend (T) -> Boolean
                // Values that fail the predicate are dropped and collection goes on; if none
                // match, the holder keeps whatever the caller put in it.
                if (predicate(value)) {
                    (extra as Ref.ObjectRef<T>).element = value
                    throw AbortFlowException(this)
                }
            }
            4 -> {
                val event = value as CropTaskEvent
                when (event) {
                    is NavigateToMultiPage -> (downstream as (String) -> Unit)(event.documentId)
                    CropTaskDone -> (extra as () -> Unit)()
                }
            }
            else -> {
                val event = value as ExportEvent
                val context = downstream as Context
                when (event) {
                    is ShowMessageEvent -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                    CloseEvent -> (extra as () -> Unit)()
                    is ShareEvent -> AdDataUtil.shareFile(context, event.filePath, event.displayName)
                    SaveRewardEvent -> {
                        // A Context that is not a ComponentActivity makes the save reward event do
                        // nothing.
                        val activity = context as? ComponentActivity
                        if (activity != null) {
                            loadRewardedVideo2(
                                key = "save_reward",
                                callback = RewardedVideoCallback(activity)
                            )
                        }
                    }
                }
            }
        }
    }
}
