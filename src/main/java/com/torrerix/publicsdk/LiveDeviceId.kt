package com.torrerix.publicsdk

import com.torrerix.publicsdk.oaid.OAIDSupplier

/**
 * Returns the device id for the promoter: waits for the OAID refresh to finish,
 * then reads the cached value.
 */
internal suspend fun liveDeviceId(): String? {
    // Joining first makes the cached read reflect this refresh's result.
    OAIDSupplier.startRefresh().join()
    return OAIDSupplier.cached()
}
