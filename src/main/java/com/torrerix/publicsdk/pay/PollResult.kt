package com.torrerix.publicsdk.pay

import com.torrerix.publicsdk.pay.model.PayQueryResp

/** 轮询结果。 */
sealed class PollResult {
    /** 拉到终态。 */
    data class FinalState(val response: PayQueryResp) : PollResult()

    /** 用户已支付。 */
    data class Paid(val response: PayQueryResp) : PollResult()

    /**
     * 轮询超时。
     *
     * [lastResponse] 为最后一次收到的响应，[lastError] 为最后一次失败原因，均可为空。
     */
    data class PollTimeout(
        val outTradeNo: String,
        val channel: PaymentChannel,
        val lastResponse: PayQueryResp?,
        val lastError: Throwable?,
    ) : PollResult()
}
