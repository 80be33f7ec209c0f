/*
 * Result of an order status query, with optional VIP details and checks derived from the status
 * string.
 */
package com.torrerix.publicsdk.pay.model

data class PayQueryResp(
    val outTradeNo: String,
    val status: String,
    val channelTradeNo: String?,
    val vipLevel: Int?,
    val vipExpireAt: String?,
    val isVipActive: Boolean
) {
    val isPaid: Boolean
        get() = status.equals("PAID", ignoreCase = true)

    /**
     * Case-insensitive, so "closed" counts as final while "PENDING" does not.
     */
    val isFinal: Boolean
        get() = status.uppercase() in setOf("PAID", "CLOSED", "FAILED", "REFUNDED")
}
