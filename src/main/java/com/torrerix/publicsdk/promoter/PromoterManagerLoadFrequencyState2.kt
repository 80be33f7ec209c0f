/*
 * Lazily builds a log message for frequency-state loading, showing the day, session id, both reset
 * flags and the loaded placement count, which is 0 with no config.
 */
package com.torrerix.publicsdk.promoter

@Suppress("MagicNumber")
internal class PromoterManagerLoadFrequencyState2(private val today: String, private val currentSessionId: Int, private val dailyChanged: Boolean, private val sessionChanged: Boolean) : () -> String {
    override fun invoke() = "loadFrequencyState — today=$today, sessionId=$currentSessionId, dailyReset=$dailyChanged, sessionReset=$sessionChanged, loaded ${PromoterManager.promoterConfigRef.get()?.placements?.size ?: 0} placements"
}
