/*
 * Lists the two payment channels; each gives a lowercase path segment and can be restored from
 * text regardless of case.
 */
package com.torrerix.publicsdk.pay

/** 支付渠道。 */
enum class PaymentChannel {
    /** 微信支付。 */
    WECHAT,

    /** 支付宝。 */
    ALIPAY;

    /** 路径表示（小写渠道名）。 */
    val pathSegment: String
        get() = name.lowercase()

    companion object {
        /**
         * 从字符串恢复（不区分大小写）。
         *
         * 为空、空白或找不到时返回 `null`。
         */
        fun fromString(value: String?): PaymentChannel? {
            if (value.isNullOrBlank()) return null
            // For example, "Alipay" matches ALIPAY.
            return entries.find { it.name.equals(value, ignoreCase = true) }
        }
    }
}
