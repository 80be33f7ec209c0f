package app.analytics

import android.util.Log

/** The app's event log; events go to logcat until the SDK's event tracker is joined. */
object Analytics {
    fun logEvent(name: String, params: Map<String, Any?>) {
        Log.i("Analytics", "$name $params")
    }

    fun track(name: String, params: Map<String, Any?>) = logEvent(name, params)

    fun log(name: String, params: Map<String, Any?>) = logEvent(name, params)
}
