/*
 * Packs a kind code and two arguments into one Runnable so a call can be handed to an executor or
 * queue and run later on whatever thread executes it. run() switches on the kind, casts payload
 * and target to the types that branch expects and, in most branches, forwards them to a helper on
 * the owning class. Kinds 0 to 20 each have their own branch, and any other code falls through to
 * the gated action branch. A mismatch between kind and argument types only shows up as a
 * ClassCastException when run() executes, not when the object is built.
 */
package androidx.camera.core.impl.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup

import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.room.TransactionExecutor

import com.torrerix.pdfscanner.data.scanner.DocumentAnalyzer
import com.sigmob.sdk.base.p_2
import com.sigmob.sdk.base.utils.x_2
import com.sigmob.sdk.mraid.h_2
import com.sigmob.sdk.videoAd.j_2

import app.navigation.NavGraphSetup
import geometry.EdgePoints
import ui.multipage.ActionThunk
import app.ocr.ActionRunnable
import guard.Gate

import java.util.concurrent.CountDownLatch

/** Runs one of several deferred calls, chosen by [kind], on [payload] and [target]. */
class b(
    val kind: Int,
    val payload: Any?,
    val target: Any?
) : Runnable {
    /**
     * Stores the queue in target and the runnable in payload under kind 6, matching the cast order
     * branch 6 uses.
     */
    constructor(target: DispatchQueue, payload: Runnable) : this(6, payload, target)
    
    override fun run() {
        when (kind) {
            0 -> Threads.a(payload as Runnable, target as CountDownLatch)
            1 -> AudioSource.d(payload as AudioSource, target as BufferProvider<*>)
            2 -> AudioSource.c(payload as AudioSource.AudioSourceCallback, target as Throwable)
            3 -> AudioSource.f(payload as AudioSource, target as CallbackToFutureAdapter.Completer<*>)
            4 -> AudioSource.i(payload as AudioSource, target as AudioSource.AudioSourceCallback)
            5 -> ResourcesCompat.FontCallback.a(payload as ResourcesCompat.FontCallback, target as Typeface)
            6 -> DispatchQueue.a(target as DispatchQueue, payload as Runnable)
            7 -> ProfileInstallerInitializer.a(payload as ProfileInstallerInitializer, target as Context)
            8 -> `MultiInstanceInvalidationClient$callback$1`.a(payload as MultiInstanceInvalidationClient, target as Array<String>)
            9 -> TransactionExecutor.a(payload as Runnable, target as TransactionExecutor)
            10 -> DocumentAnalyzer.notifyEdges(payload as DocumentAnalyzer, target as EdgePoints)
            11 -> com.sigmob.sdk.base.services.a_2.b(payload as p_2, target as Context)
            12 -> x_2.b(payload as ViewGroup, target as View)
            13 -> com.sigmob.sdk.base.views.b.a(payload as com.sigmob.sdk.base.views.b, target as String)
            14 -> h_2.j(payload as h_2, target as Context)
            15 -> j_2.b0(payload as j_2, target as Bitmap)
            16 -> com.sigmob.sdk.videoplayer.j_2.t(payload as com.sigmob.sdk.videoplayer.j_2, target as MediaPlayer)
            17 -> {
                // The action runs only while the gate reports active; if the gate has gone
                // inactive by the time this executes, the posted action is dropped with no
                // callback.
                val resultHolder = payload as Gate
                val action = target as ActionThunk
                if (resultHolder.isActive()) {
                    action.invoke()
                }
            }
            18 -> {
                // The document id string reaches the setup callback unchanged.
                val setup = payload as NavGraphSetup
                val targetDocumentId = target as String
                setup.invoke(targetDocumentId)
            }
            // Kinds 19 and 20 both forward the violation, paired with a policy in one case and a
            // String in the other.
            19 -> FragmentStrictMode.b(payload as FragmentStrictMode.Policy, target as Violation)
            20 -> FragmentStrictMode.a(payload as String, target as Violation)
            else -> {
                // Same gate check as kind 17 but for an ActionRunnable; reached for kind 21 and
                // for every unrecognised code, negative ones included.
                val resultHolder = payload as Gate
                val action = target as ActionRunnable
                if (resultHolder.isActive()) {
                    action.invoke()
                }
            }
        }
    }
    
}
