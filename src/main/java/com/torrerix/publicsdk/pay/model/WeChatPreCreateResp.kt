/*
 * Pre-create response for a WeChat payment: order number, amount in fen, status, product ID and
 * the WeChat payment parameters.
 */
package com.torrerix.publicsdk.pay.model

data class WeChatPreCreateResp(
    val outTradeNo: String,
    val amountFen: Long,
    val status: String,
    val productId: String,
    val wxAppId: String,
    val wxPartnerId: String,
    val wxPrepayId: String,
    val wxPackageValue: String,
    val wxNonceStr: String,
    val wxTimeStamp: String,
    val wxSign: String
)
