/*
 * One Robolectric test sets up a single GroMore interstitial placement capped at one show a day,
 * then loads, shows and closes it twice. The callback records each event in order. The first round
 * yields loaded, shown and closed; the second adds only two failures, and the daily impression
 * count stays at 1. The main looper is idled after every step so posted work runs before the next
 * call.
 */
package com.torrerix.publicsdk.promoter

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.promoter.model.PlacementConfig
import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.promoter.model.PromoterType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PromoterFrequencyCapTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A depth-first search returns the first view whose content description is "close", or null
     * when the tree has none.
     */
    private fun findClose(view: View): View? = when {
        view.contentDescription == "close" -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findClose(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun dailyCapOfOneStopsTheSecondShow() {
        ContextProvider.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The manager is enabled and the context provider set before init, and the activity is
        // handed over before any load.
        PromoterManager.setEnabled(true)
        PromoterManager.init(
            PromoterConfig.Builder().gromoreAppId("5001").addPlacement(
                PlacementConfig(
                    "main_interstitial", PromoterType.INTERSTITIAL,
                    platformSlots = mapOf(PlatformSource.GROMORE to "9001"), dailyLimit = 1
                )
            ).build()
        )
        PromoterManager.onActivityAvailable(activity)
        idle()
        val events = mutableListOf<String>()
        val callback = object : PromoterCallback() {
            override fun onLoaded(placementId: String, platform: PlatformSource) { events += "loaded" }
            override fun onShown(placementId: String, platform: PlatformSource) { events += "shown" }
            override fun onClosed(placementId: String, platform: PlatformSource, closeType: Int, errorCode: Int) { events += "closed" }
            override fun onFailed(placementId: String, platform: PlatformSource, errorCode: Int, errorMsg: String) { events += "failed" }
        }
        repeat(2) {
            PromoterManager.loadInterstitial("main_interstitial", callback)
            idle()
            PromoterManager.showInterstitial(activity, "main_interstitial", callback)
            idle()
            // In the second round no ad is shown, so no close view is found and the click is
            // skipped.
            findClose(activity.window.decorView)?.performClick()
            idle()
        }
        // Two failures, and no second loaded, shown or closed, show the cap refused the second
        // round.
        assertEquals(listOf("loaded", "shown", "closed", "failed", "failed"), events)
        assertEquals(1, PromoterManager.getDailyImpressionCount("main_interstitial"))
    }
}
