/*
 * Holds one device's behavior key with a numeric value defaulting to 1.0.
 */
package com.torrerix.publicsdk.behavior.model

data class BehaviorRequest(
    val deviceId: String,
    val behaviorKey: String,
    val behaviorValue: Double = 1.0
)
