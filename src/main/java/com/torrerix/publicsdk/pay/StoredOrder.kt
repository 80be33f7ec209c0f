package com.torrerix.publicsdk.pay

/** 订单记录。 */
data class StoredOrder(
    val outTradeNo: String,
    val channel: PaymentChannel,
    val productId: String,
    val amountFen: Long,
    val createdAt: Long,
    val accountId: Long,
)
