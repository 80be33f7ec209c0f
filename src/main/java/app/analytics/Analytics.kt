package app.analytics

import com.torrerix.publicsdk.PublicSDK

/** The app's event log: each event goes to the SDK's event tracker (null values left out). */
object Analytics {
    fun logEvent(name: String, params: Map<String, Any?>) {
        @Suppress("UNCHECKED_CAST")
        PublicSDK.eventTracker.track(name, params.filterValues { it != null } as Map<String, Any>)
    }

    fun track(name: String, params: Map<String, Any?>) = logEvent(name, params)

    fun log(name: String, params: Map<String, Any?>) = logEvent(name, params)
}
