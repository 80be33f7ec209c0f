package com.torrerix.publicsdk.promoter

/** Lazy [SDKLogger] message when a listener is added after the SDK is already ready. */
class AddOnReadyAlreadyReadyMessage : () -> String {
    /**
     * Fixed text that reads no state, so building the message has no side effects.
     */
    override fun invoke(): String = "addOnReadyListener — already ready, firing onSuccess"
}
