/*
 * Builds the log text for rejecting a load of a placement that is already loading, only when
 * invoked.
 */
package com.torrerix.publicsdk.promoter

private class PromoterManagerMarkInFlight1(private val placementId: String) : () -> String {
    override fun invoke(): String = "in-flight: $placementId already loading, reject duplicate"
}
