package com.torrerix.publicsdk.reporter

import com.torrerix.publicsdk.auth.AuthManager
import com.torrerix.publicsdk.privacy.PrivacyManager
import com.torrerix.publicsdk.reporter.model.Event

/**
 * Analytics event facade: events go to [EventCache], from which [EventUploader] replays them.
 * REVIEW mode (see PublicSDK.applyMode) records nothing.
 */
object EventReporter {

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
}
