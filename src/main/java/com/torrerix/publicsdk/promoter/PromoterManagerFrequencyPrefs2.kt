/*
 * Supplies the SharedPreferences file that holds promoter frequency data, fetched from the shared
 * ContextProvider context on every invoke.
 */
package com.torrerix.publicsdk.promoter

import android.content.SharedPreferences
import com.torrerix.publicsdk.core.ContextProvider
import kotlin.jvm.internal.Lambda

internal object PromoterManagerFrequencyPrefs2 : Lambda<SharedPreferences>(0), Function0<SharedPreferences> {
    override fun invoke(): SharedPreferences {
        // Mode 0 is Context.MODE_PRIVATE, so only the calling app can read or write this file.
        return ContextProvider.context.getSharedPreferences("public_sdk_promoter_frequency", 0)
    }
}
