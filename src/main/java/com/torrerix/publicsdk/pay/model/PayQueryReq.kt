/*
 * Request naming the single order, by outTradeNo, whose status is queried.
 */
package com.torrerix.publicsdk.pay.model

data class PayQueryReq(
    val outTradeNo: String
)
