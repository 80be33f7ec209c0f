/*
 * Every report call here funnels into track, which drops the event while reviewMode is set or
 * privacy consent is not accepted, and otherwise stores it in the cache with the current device
 * id. The mode setters only flip a volatile flag, so a change made on any thread is seen by the
 * next track call. Ad reports share one property map of placement, platform and ad type, and
 * revenue adds ecpm to it.
 */
package com.torrerix.publicsdk.reporter

import com.torrerix.publicsdk.auth.AuthManager
import com.torrerix.publicsdk.privacy.PrivacyManager
import com.torrerix.publicsdk.reporter.model.Event

/**
 * Analytics event facade: events go to [EventCache], from which [EventUploader] replays them.
 * REVIEW mode (see PublicSDK.applyMode) records nothing.
 */
object EventReporter {

    /**
     * Lazy, so the cache is first built on the first event that passes both checks in track; while
     * every event is dropped, none is made.
     */
    private val cache by lazy { EventCache() }

    @Volatile
    var reviewMode: Boolean = false
        private set

    fun setModeMonetize() {
        reviewMode = false
    }

    fun setModeReview() {
        reviewMode = true
    }

    fun track(eventName: String, properties: Map<String, Any> = emptyMap()) {
        if (reviewMode || !PrivacyManager.isAccepted()) return
        cache.insert(Event(eventName, properties, AuthManager.deviceId))
    }

    fun reportAdLoaded(placementId: String, platformCode: String, adType: String) = reportAd("ad_loaded", placementId, platformCode, adType)

    fun reportAdShown(placementId: String, platformCode: String, adType: String) = reportAd("ad_shown", placementId, platformCode, adType)

    fun reportAdClicked(placementId: String, platformCode: String, adType: String) = reportAd("ad_clicked", placementId, platformCode, adType)

    fun reportAdClosed(placementId: String, platformCode: String, adType: String) = reportAd("ad_closed", placementId, platformCode, adType)

    fun reportAdRevenue(placementId: String, platformCode: String, ecpm: Double, adType: String) =
        track("ad_revenue", mapOf("placement" to placementId, "platform" to platformCode, "ad_type" to adType, "ecpm" to ecpm))

    private fun reportAd(eventName: String, placementId: String, platformCode: String, adType: String) =
        track(eventName, mapOf("placement" to placementId, "platform" to platformCode, "ad_type" to adType))
}
