package com.torrerix.publicsdk.fingerprint

import com.torrerix.publicsdk.oaid.OAIDSupplier

/**
 * Delegates to [OAIDSupplier.get].
 */
object DeviceFingerprinter {
    /**
     * Result is nullable and untyped, so callers must check before use.
     */
    suspend fun get(): Any? = OAIDSupplier.get()
}
