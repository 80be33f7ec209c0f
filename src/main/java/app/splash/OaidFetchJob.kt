/*
 * Suspends until OAIDSupplier.await returns and gives back its result.
 */
package app.splash

import com.torrerix.publicsdk.oaid.OAIDSupplier

class OaidFetchJob {
    suspend fun run() = OAIDSupplier.await()
}
