/*
 * Request body for pre-creating a payment order, holding the channel name and product ID.
 */
package com.torrerix.publicsdk.pay.model

import com.torrerix.publicsdk.pay.PaymentChannel

data class PayPreCreateReq(
    val channel: String,
    val productId: String
) {
    companion object {
        /**
         * Stores the enum constant's name string rather than the enum itself.
         */
        fun of(channel: PaymentChannel, productId: String): PayPreCreateReq =
            PayPreCreateReq(channel = channel.name, productId = productId)
    }
}
