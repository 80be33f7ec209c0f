/*
 * One VIP product whose price is held in fen, with yuan derived from it.
 */
package com.torrerix.publicsdk.pay

/**
 * VIP 商品定义。
 */
data class VipProduct(
    val productId: String,
    val displayName: String,
    val amountFen: Long,
    val durationDays: Int,
    val vipLevel: Int,
) {
    val amountYuan: Double get() = amountFen / 100.0
}
