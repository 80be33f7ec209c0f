/*
 * Payment order states, parsed from text by name regardless of case.
 */
package com.torrerix.publicsdk.pay.model

enum class OrderStatus {
    CREATED,
    USER_PAYING,
    PAID,
    CLOSED,
    FAILED,
    REFUNDED;

    companion object {
        /**
         * Null, blank or unknown text gives null.
         */
        fun fromString(value: String?): OrderStatus? =
            if (value.isNullOrBlank()) null
            else entries.find { it.name.equals(value, ignoreCase = true) }
    }
}
