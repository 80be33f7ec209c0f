/*
 * Data returned for a pre-created Alipay order, amount in fen.
 */
package com.torrerix.publicsdk.pay.model

data class AlipayPreCreateResp(
    val outTradeNo: String,
    val amountFen: Long,
    val status: String,
    val productId: String,
    val alipayOrderString: String,
)
