/*
 * Fixed list of VIP products with lookup by product ID, ignoring case; a null or blank ID finds
 * nothing.
 */
package com.torrerix.publicsdk.pay

/**
 * 商品目录。
 */
object ProductCatalog {
    val MONTH = VipProduct("MONTH", "月卡会员", 3_000L, 30, 1)
    val QUARTER = VipProduct("QUARTER", "季卡会员", 7_800L, 90, 2)
    val YEAR = VipProduct("YEAR", "年卡会员", 29_800L, 365, 3)

    val ALL: List<VipProduct> = listOf(MONTH, QUARTER, YEAR)

    fun findById(productId: String?): VipProduct? {
        if (productId.isNullOrBlank()) return null
        // The first match in ALL order wins, so "month" finds MONTH.
        return ALL.find { it.productId.equals(productId, ignoreCase = true) }
    }

    fun isValid(productId: String?): Boolean = findById(productId) != null
}
