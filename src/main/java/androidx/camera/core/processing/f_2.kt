/*
 * Holds a kind code and three arguments so one of many three-argument calls can be queued as a
 * Runnable and run later. run() casts payload, target and size to the types each branch expects;
 * the field named size carries a runnable, completer, executor, context, string or callback
 * depending on the branch. Branches 0 to 12 forward to helpers on their owning classes. Branches
 * 13 to 16 and the fallback hold inline logic for showing ads, copying text to the clipboard and
 * advancing a splash screen's ad chain.
 */
package androidx.camera.core.processing

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.util.Log
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.camera.core.ImageProcessor
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.room.QueryInterceptorDatabase

import ads.AdHelper
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageCallback
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageOnLoaded
import com.torrerix.pdfscanner.ui.screen.ocr.OcrResultCallback
import com.torrerix.pdfscanner.ui.screen.ocr.OcrShowCallback
import com.torrerix.pdfscanner.ui.screen.splash.NewSplashActivity
import com.torrerix.pdfscanner.ui.screen.splash.SplashActivity
import com.czhj.sdk.common.Database.SQLiteBuider
import com.sigmob.sdk.base.models.rtb.BidResponse
import com.sigmob.sdk.base.network.e_2
import com.sigmob.sdk.mraid.a_2

import ui.multipage.ActionThunk
import sqlite.QueryArgs

import java.io.File
import java.util.concurrent.Executor
import com.torrerix.pdfscanner.R

/** Runs one of several deferred calls, chosen by [kind], on [payload], [target] and [size]. */
class f_2(
    val kind: Int,
    val payload: Any?,
    val target: Any?,
    val size: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            // Both Runnables pass through in field order, target before size.
            0 -> DefaultSurfaceProcessor.l(payload as DefaultSurfaceProcessor, target as Runnable, size as Runnable)
            1 -> InternalImageProcessor.b(payload as InternalImageProcessor, target as ImageProcessor.Request, size as CallbackToFutureAdapter.Completer<*>)
            2 -> SurfaceProcessorNode.a(payload as SurfaceProcessorNode, target as SurfaceEdge, size as Map.Entry<*, *>)
            3 -> AudioSource.b(payload as AudioSource, target as Executor, size as AudioSource.AudioSourceCallback)
            4 -> BufferedAudioStream.e(payload as BufferedAudioStream, target as AudioStream.AudioStreamCallback, size as Executor)
            5 -> QueryInterceptorDatabase.g(payload as QueryInterceptorDatabase, target as String, size as Array<Any>)
            6 -> QueryInterceptorDatabase.d(payload as QueryInterceptorDatabase, target as String, size as QueryArgs)
            7 -> e_2.i(payload as e_2.a_2, target as Exception, size as File)
            8 -> e_2.f(payload as e_2, target as String, size as e_2.b)
            9 -> com.sigmob.sdk.base.views.b.c(payload as com.sigmob.sdk.base.views.b, target as Bitmap, size as String)
            10 -> a_2.c(payload as a_2, target as String, size as com.sigmob.sdk.mraid.c_2)
            11 -> com.sigmob.sdk.nativead.b.b(payload as com.sigmob.sdk.nativead.b, target as BidResponse, size as Context)
            12 -> com.sigmob.sdk.base.db.a_2.c(payload as SQLiteDatabase, target as SQLiteBuider.Insert, size as com.sigmob.sdk.base.db.a_2.a_3)
            13 -> {
                val flags = MultiPageCallback.DEFAULT_FLAGS
                val placementId = target as String
                val onLoaded = size as ActionThunk
                val noop = AdHelper.noopCallback
                // Shows an interstitial for placementId on the activity, passing onLoaded wrapped
                // in MultiPageOnLoaded as the ad callback.
                AdHelper.showInterstitial2(payload as ComponentActivity, placementId, MultiPageOnLoaded(onLoaded))
            }
            14 -> {
                val manager = payload as ClipboardManager
                val text = target as String
                val context = size as Context
                // Stores the text as an AnnotatedString with no styles, then toasts its length:
                // copying "hello" formats R.string.copied_x_chars with 5, and length counts UTF-16
                // units, so an emoji counts as 2.
                manager.setText(AnnotatedString(text))
                Toast.makeText(context, context.getString(R.string.copied_x_chars, text.length), Toast.LENGTH_SHORT).show()
            }
            15 -> {
                val flags = OcrResultCallback.DEFAULT_FLAGS
                val placementId = target as String
                val showCallback = size as OcrShowCallback
                val noop = AdHelper.noopCallback
                // Unlike kind 13, the show callback goes to the rewarded-video call as given, with
                // no wrapper.
                AdHelper.showRewardedVideo2(payload as ComponentActivity, placementId, showCallback)
            }
            16 -> {
                val companion = NewSplashActivity.Companion
                val activity = payload as NewSplashActivity
                val placementId = target as String
                val reason = size as String
                // finished is checked atomically so that a late timeout or failure report for an
                // activity that is already done starts no further ad load; the log reads like "p1
                // timeout, advancing chain".
                if (!activity.finished.get()) {
                    Log.d("NewSplashActivity", "$placementId $reason, advancing chain")
                    activity.loadNextAd()
                }
            }
            else -> {
                // Same as kind 16 for SplashActivity; every kind other than 0 to 16 lands here.
                val companion = SplashActivity.Companion
                val activity = payload as SplashActivity
                val placementId = target as String
                val reason = size as String
                if (!activity.finished.get()) {
                    Log.d("SplashActivity", "$placementId $reason, advancing chain")
                    activity.loadNextAd()
                }
            }
        }
    }
    
}
