/*
 * Payment error codes, each carrying a numeric code and looked up by that number.
 */
package com.torrerix.publicsdk.pay.model

/**
 * 支付错误码枚举。
 */
enum class PayErrorCode(val code: Int) {
    CHANNEL_NOT_CONFIGURED(1200),
    PRODUCT_UNKNOWN(1210),
    ORDER_NOT_FOUND(1211),
    ORDER_BELONGS_TO_OTHER(1212),
    AMOUNT_MISMATCH(1220),
    ALIPAY_SIGN_INVALID(1221),
    GATEWAY_ERROR(1230),
    QUERY_TIMEOUT(1231),
    ORDER_EXPIRED(1240),
    ORDER_ALREADY_PAID(1241);

    companion object {
        /**
         * The map is built once from entries; fromCode returns null for an unlisted number such as
         * 1213.
         */
        private val byCode: Map<Int, PayErrorCode> = entries.associateBy { it.code }
        fun fromCode(code: Int): PayErrorCode? = byCode[code]
    }
}
