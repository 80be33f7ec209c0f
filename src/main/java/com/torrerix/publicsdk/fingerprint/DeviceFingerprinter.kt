package com.torrerix.publicsdk.fingerprint

import android.app.Application
import com.torrerix.publicsdk.oaid.OAIDSupplier

/**
 * Delegates to [OAIDSupplier.get].
 */
object DeviceFingerprinter {
    /**
     * Result is nullable and untyped, so callers must check before use.
     */
    suspend fun get(): Any? = OAIDSupplier.get()

    /** Fills the OAID cache ahead of the first [get]. */
    suspend fun warmUp(application: Application) {
        OAIDSupplier.get()
    }
}
