/*
 * One order record with amount in fen; channel, status and times stay as strings.
 */
package com.torrerix.publicsdk.pay.model

data class PayOrderItem(
    val outTradeNo: String,
    val channel: String,
    val productId: String,
    val productName: String?,
    val amountFen: Long,
    val status: String,
    val vipExpireAt: String?,
    val createdAt: String?,
    val paidAt: String?,
)
