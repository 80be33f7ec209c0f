/*
 * Packs four unrelated callbacks into one Function1 that switches on kind, reading its captured
 * values from first and second and its argument from p1. Kind 0 is a disposable effect that loads
 * a native ad into a container. Kind 1 passes recognized text to OcrProcessor. Kind 2 handles a
 * bottom-bar tap, and any other kind handles a document click. Callers must store first and second
 * with the types the chosen branch casts to, or the casts throw ClassCastException.
 */
package app.ads

import app.analytics.Analytics.logEvent
import android.app.Activity
import android.widget.FrameLayout
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.navigation.BottomNavItem
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.pdfscanner.data.scanner.OcrProcessor
import com.torrerix.pdfscanner.ui.navigation.Route
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import com.torrerix.publicsdk.PublicSDK
import com.google.mlkit.vision.text.Text
import documentscreen.DocumentClickAction
import app.documents.ui.ReadyState
import kotlinx.coroutines.launch
import app.di.NavLambda
import kotlin.jvm.internal.Ref

class AdUiCallbacks(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {

    /**
     * Builds kind 1 with key as first and resultRef as second, which is the order that branch
     * casts them back.
     */
    constructor(resultRef: Ref.ObjectRef<*>, key: String) : this(1, key, resultRef)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as DisposableEffectScope
                val container = second as FrameLayout
                val placementId = first as String
                if (isAdReady()) {
                    PublicSDK.promoter.loadNative(placementId, container, 1, noopCallback)
                }
                // The dispose hook is registered even when no ad was loaded, so destroy runs for
                // the placement either way.
                return scope.onDispose { destroy(placementId) }
            }
            1 -> {
                val text = p1 as Text
                return OcrProcessor.onTextRecognized(second as Ref.ObjectRef<*>, first as String, text)
            }
            2 -> {
                val navController = first as NavHostController
                val activity = second as Activity?
                val item = p1 as BottomNavItem
                // Navigation happens before any ad work, so the tab switch never waits on the ad.
                navController.navigate(item.route, NavLambda(3) as androidx.navigation.NavOptionsBuilder.() -> Unit)
                if (item.route is Route.Settings) {
                    synchronized(AdLock.monitor) {}
                    // Without an activity there is nothing to show on, so no ad is requested.
                    if (activity != null) {
                        logEvent("ad_settings_tab_requested", emptyMap())
                        loadInterstitial("settings_tab_interstitial", object : AdManager.SimpleCallback() {
                            override fun onAdLoaded() {
                                // The ad is shown only after it has loaded. This same callback
                                // object is handed to the show call.
                                showInterstitial(activity, "settings_tab_interstitial", this)
                            }
                        })
                    }
                }
                return Unit
            }
            else -> {
                val id = p1 as String
                val state = first as ReadyState
                val viewModel = second as DocumentsViewModel
                if (state.isSelectionMode) {
                    viewModel.toggleSelection(id)
                } else {
                    viewModel.viewModelScope.launch { DocumentClickAction(viewModel, id, null)(this) }
                }
                return Unit
            }
        }
    }
}
