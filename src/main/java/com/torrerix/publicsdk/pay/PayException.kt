package com.torrerix.publicsdk.pay

import com.torrerix.publicsdk.pay.model.PayErrorCode
import java.io.IOException

/** 支付异常。 */
class PayException(
    val code: Int,
    message: String?,
    val payError: PayErrorCode?,
) : IOException("pay error: code=$code, message=$message, payError=$payError")
