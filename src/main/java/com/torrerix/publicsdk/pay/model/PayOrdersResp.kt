/*
 * A page of order records with total count, page and size.
 */
package com.torrerix.publicsdk.pay.model

data class PayOrdersResp(
    val records: List<PayOrderItem>,
    val total: Int,
    val page: Int,
    val size: Int,
)
