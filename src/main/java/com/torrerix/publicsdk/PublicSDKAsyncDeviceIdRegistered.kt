/*
 * Holds the fixed log text for when async init finishes DeviceIdentifier registration.
 */
package com.torrerix.publicsdk

/**
 * `async init: DeviceIdentifier.register() done`
 */
internal object PublicSDKAsyncDeviceIdRegistered : () -> String {
    override fun invoke(): String = "async init: DeviceIdentifier.register() done"
}
