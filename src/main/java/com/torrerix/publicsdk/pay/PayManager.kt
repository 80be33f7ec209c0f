/*
 * Drives server-side payment orders for the Alipay and WeChat channels: it pre-creates orders,
 * keeps a local witness of the latest one, queries and lists orders, and polls one order until it
 * reaches a terminal state. Every request path embeds the key stored by init, so init has to run
 * before any order call. A successful precreate writes OrderStorage, and pollUntilPaid clears it
 * once a terminal state arrives. On PAID it also launches a VIP status refresh in refreshScope and
 * does not wait for it. Each network method reports a Result: code 200 with non-null data is
 * success, any other envelope becomes a failure, and thrown exceptions are caught and returned as
 * failures.
 */
package com.torrerix.publicsdk.pay

import com.torrerix.publicsdk.core.SdkScopes
import com.torrerix.publicsdk.model.ApiResponse
import com.torrerix.publicsdk.pay.model.AlipayPreCreateResp
import com.torrerix.publicsdk.pay.model.PayErrorCode
import com.torrerix.publicsdk.pay.model.PayOrdersResp
import com.torrerix.publicsdk.pay.model.PayPreCreateReq
import com.torrerix.publicsdk.pay.model.PayQueryReq
import com.torrerix.publicsdk.pay.model.PayQueryResp
import com.torrerix.publicsdk.pay.model.WeChatPreCreateResp
import com.torrerix.publicsdk.secure.SecureNetwork
import com.torrerix.publicsdk.user.VipStatusClient
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.reflect.TypeToken
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 支付流程管理器 — 串联预创建订单 → 三方参数返回 → 本地存储。
 *
 * 流程:
 * 1. [createAlipayOrder] 或 [createWechatOrder] 调用服务端预创建接口
 * 2. 预创建成功后将 outTradeNo / productId / amountFen 写入 [OrderStorage]
 * 3. 返回预创建结果给调用方
 * 4. 客户端可通过 [localLatestOrder] 获取本地订单见证
 */
object PayManager {

    /** 默认轮询间隔（毫秒）。 */
    private const val POLL_INTERVAL_MS = 2_000L
    /** 默认最大轮询次数（约 20 秒窗口）。 */
    private const val POLL_MAX_ATTEMPTS = 10

    @Volatile
    private var appKey: String = ""

    /** 用于在支付成功后异步刷新VIP状态（不阻塞调用方）。 */
    private val refreshScope = SdkScopes.io()

    /**
     * 初始化管理器。
     *
     * @param appKey 用于拼接请求路径的 appKey
     */
    fun init(appKey: String) {
        this.appKey = appKey
        SDKLogger.i("Pay") { "PayManager initialized — appKey=${appKey}" }
    }

    /**
     * 创建支付宝预创建订单。
     *
     * @param productId 商品编号，须存在于 [ProductCatalog]
     * @return Result<AlipayPreCreateResp> 成功时返回参数含 outTradeNo / productId / amountFen，
     *         失败时返回 Throwable 描述原因（商品无效、网络或服务端业务错误）
     */
    suspend fun createAlipayOrder(productId: String): Result<AlipayPreCreateResp> {
        // Unknown products are rejected before any network call, so an invalid id never reaches
        // the server or OrderStorage.
        if (!ProductCatalog.isValid(productId)) {
            return Result.failure(IllegalArgumentException("invalid productId: $productId"))
        }

        val path = "/api/v1/app/${appKey}/pay/alipay/precreate"
        val body = PayPreCreateReq.of(PaymentChannel.ALIPAY, productId)

        SDKLogger.d("Pay") { "createAlipayOrder — productId=$productId" }

        return try {
            // post returns a Result that wraps the ApiResponse envelope, and transport failures
            // arrive as a failed Result. An exception thrown directly lands in the catch below
            // instead. The anonymous TypeToken subclass keeps the full generic type for Gson at
            // runtime.
            val apiResp = SecureNetwork.post<PayPreCreateReq, AlipayPreCreateResp>(
                path = path,
                data = body,
                dataType = object : TypeToken<ApiResponse<AlipayPreCreateResp>>() {},
            )
            // A 200 code alone is not enough; data must also be non-null, otherwise the call fails
            // with an IOException carrying the code and message. Only this success branch calls
            // OrderStorage.save, so a failed precreate leaves storage unchanged.
            apiResp.fold(
                onSuccess = { resp ->
                    if (resp.code == 200 && resp.data != null) {
                        // 持久化本地见证订单
                        OrderStorage.save(
                            outTradeNo = resp.data.outTradeNo,
                            channel = PaymentChannel.ALIPAY,
                            productId = resp.data.productId,
                            amountFen = resp.data.amountFen,
                        )
                        SDKLogger.i("Pay") { "alipay order created — outTradeNo=${resp.data.outTradeNo}, amountFen=${resp.data.amountFen}" }
                        // The caller receives the same response object whose fields were just
                        // stored, so the returned outTradeNo matches the local witness.
                        Result.success(resp.data)
                    } else {
                        val error = "precreate failed — code=${resp.code}, message=${resp.message}"
                        SDKLogger.w("Pay") { error }
                        Result.failure(IOException(error))
                    }
                },
                onFailure = { exception ->
                    Result.failure(exception)
                },
            )
        } catch (e: Exception) {
            // Exceptions are logged and returned as a failed Result, never rethrown to the caller.
            SDKLogger.e("Pay") { "createAlipayOrder exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * 创建微信 APP 预创建订单。
     *
     * @param productId 商品编号，须存在于 [ProductCatalog]
     * @return Result<WeChatPreCreateResp> 成功时返回参数含 outTradeNo / productId / amountFen，
     *         失败时返回 Throwable 描述原因
     */
    suspend fun createWechatOrder(productId: String): Result<WeChatPreCreateResp> {
        // Follows the same steps as createAlipayOrder and differs only in path segment, stored
        // channel and response type. A change to the success rule in one method does not carry
        // over to the other.
        if (!ProductCatalog.isValid(productId)) {
            return Result.failure(IllegalArgumentException("invalid productId: $productId"))
        }

        val path = "/api/v1/app/${appKey}/pay/wechat/precreate"
        val body = PayPreCreateReq.of(PaymentChannel.WECHAT, productId)

        SDKLogger.d("Pay") { "createWechatOrder — productId=$productId" }

        return try {
            val apiResp = SecureNetwork.post<PayPreCreateReq, WeChatPreCreateResp>(
                path = path,
                data = body,
                dataType = object : TypeToken<ApiResponse<WeChatPreCreateResp>>() {},
            )
            apiResp.fold(
                onSuccess = { resp ->
                    if (resp.code == 200 && resp.data != null) {
                        // 持久化本地见证订单
                        OrderStorage.save(
                            outTradeNo = resp.data.outTradeNo,
                            channel = PaymentChannel.WECHAT,
                            productId = resp.data.productId,
                            amountFen = resp.data.amountFen,
                        )
                        SDKLogger.i("Pay") { "wechat order created — outTradeNo=${resp.data.outTradeNo}, amountFen=${resp.data.amountFen}" }
                        Result.success(resp.data)
                    } else {
                        val error = "precreate failed — code=${resp.code}, message=${resp.message}"
                        SDKLogger.w("Pay") { error }
                        Result.failure(IOException(error))
                    }
                },
                onFailure = { exception ->
                    Result.failure(exception)
                },
            )
        } catch (e: Exception) {
            SDKLogger.e("Pay") { "createWechatOrder exception: ${e.message}" }
            Result.failure(e)
        }
    }

    // ──────────────────────────────────────────────
    // 支付后结果确认
    // ──────────────────────────────────────────────

    /**
     * 主动查询远程订单。
     *
     * 向服务端主动拉取订单状态；该方法不做本地持久化。
     *
     * 请求路径格式 /api/v1/app/{appKey}/pay/{channel}/query，POST 请求体含 outTradeNo。
     *
     * @param channel 支付渠道（ALIPAY / WECHAT），决定请求路径
     * @param outTradeNo 订单号
     * @return Result<PayQueryResp>
     *   - 成功: 包含远程订单状态
     *   - 失败: 返回 Throwable（网络异常或业务错误 [PayException]）
     */
    suspend fun queryOrder(
        channel: PaymentChannel,
        outTradeNo: String,
    ): Result<PayQueryResp> {
        // The path comes from channel.pathSegment, for example
        // /api/v1/app/{appKey}/pay/{segment}/query. Passing the other channel sends the query to
        // the other channel's endpoint.
        val path = buildString {
            append("/api/v1/app/")
            append(appKey)
            append("/pay/")
            append(channel.pathSegment)
            append("/query")
        }
        val body = PayQueryReq(outTradeNo = outTradeNo)

        SDKLogger.d("Pay") { "queryOrder — channel=$channel, outTradeNo=$outTradeNo" }

        return try {
            val apiResp = SecureNetwork.post<PayQueryReq, PayQueryResp>(
                path = path,
                data = body,
                dataType = object : TypeToken<ApiResponse<PayQueryResp>>() {},
            )
            // Envelope unwrapping is delegated so that a non-200 answer becomes a PayException,
            // not a plain IOException. Callers can then inspect its payError.
            handleQueryResult(apiResp, channel, outTradeNo)
        } catch (e: Exception) {
            SDKLogger.e("Pay") { "queryOrder exception: ${e.message}" }
            Result.failure(e)
        }
    }

    // ──────────────────────────────────────────────
    // 本地订单见证
    // ──────────────────────────────────────────────

    /**
     * 获取最近的一笔本地订单见证。
     *
     * 本地存储仅包含预创建请求成功后写入的见证信息，不保证最新支付状态——
     * 支付状态可通过 [queryOrder] 远程确认。
     *
     * @return [StoredOrder] 或 null
     */
    fun localLatestOrder(): StoredOrder? = OrderStorage.load()

    /**
     * 清除本地订单见证。
     *
     * 注意：清除本地见证不影响远程订单状态。
     */
    fun clearLocalOrder() {
        // Only the local witness is removed; nothing is sent to the server.
        OrderStorage.clear()
    }

    /**
     * 分页查询当前用户的全部订单（历史订单）。
     *
     * 页码从 1 开始，小于 1 时按 1 处理；每页条数限制在 1..100 之间。
     *
     * @param page 页码（默认 1）
     * @param size 每页条数（默认 20，限制在 1..100）
     * @return [Result]<[PayOrdersResp]> — 失败含服务端错误信息。
     */
    suspend fun listOrders(page: Int = 1, size: Int = 20): Result<PayOrdersResp> {
        // Page 0 or -5 becomes 1, and any page of 1 or more passes unchanged.
        val safePage = if (page < 1) 1 else page
        // Size 0 becomes 1, 500 becomes 100, and the default 20 stays 20.
        val safeSize = size.coerceIn(1, 100)
        // Paging parameters travel in the query string of a GET, unlike the POST bodies used
        // above.
        val path = "/api/v1/app/$appKey/pay/orders?page=$safePage&size=$safeSize"

        SDKLogger.d("Pay") { "listOrders — page=$safePage, size=$safeSize" }

        return try {
            // Unlike the precreate calls, a successful listing writes nothing to OrderStorage.
            val apiResp = SecureNetwork.get<PayOrdersResp>(
                path = path,
                dataType = object : TypeToken<ApiResponse<PayOrdersResp>>() {},
            )
            apiResp.fold(
                onSuccess = { resp ->
                    if (resp.code == 200 && resp.data != null) {
                        Result.success(resp.data)
                    } else {
                        val error = "listOrders failed — code=${resp.code}, message=${resp.message}"
                        SDKLogger.w("Pay") { error }
                        Result.failure(IOException(error))
                    }
                },
                onFailure = { exception ->
                    Result.failure(exception)
                },
            )
        } catch (e: Exception) {
            SDKLogger.e("Pay") { "listOrders exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * 轮询订单状态直到已支付终态（PAID）或达到最大轮询次数。
     *
     * 轮询策略：
     * - 每隔 [POLL_INTERVAL_MS] ms（默认 2000ms）调用一次 [queryOrder]
     * - 最大轮询次数 [POLL_MAX_ATTEMPTS]（默认 10 次，即约 20 秒窗口）
     * - 任一轮询命中 PAID → 立即返回该结果并清除本地 OrderStorage
     * - 任一轮询命中其他终态 → 返回终态结果并清除本地 OrderStorage
     * - 所有轮询次数耗尽仍为未终态 → 返回 [PollResult.PollTimeout]
     * - 内部 queryOrder 发生失败 → 该轮次继续轮询（不中断），达到上限后返回 PollTimeout
     *
     * @param channel 支付渠道（ALIPAY / WECHAT）
     * @param outTradeNo 订单号
     * @return [PollResult] — Paid / FinalState / PollTimeout
     */
    suspend fun pollUntilPaid(
        channel: PaymentChannel,
        outTradeNo: String,
    ): PollResult {
        // Kept across attempts so a timeout can report what was last seen. A success resets
        // lastError but a failure keeps lastResponse, so the timeout result can carry both.
        var lastResponse: PayQueryResp? = null
        var lastError: Throwable? = null

        SDKLogger.i("Pay") {
            "pollUntilPaid start — channel=$channel, outTradeNo=$outTradeNo, maxAttempts=$POLL_MAX_ATTEMPTS"
        }

        // Attempts run from 0 to 9, and the wait happens only between attempts. The worst case is
        // 10 queries and 9 waits of 2000 ms, about 18 s of sleep plus request time.
        for (attempt in 0 until POLL_MAX_ATTEMPTS) {
            // A failed query does not end the loop; it is recorded in lastError and the next
            // attempt still runs.
            val result = queryOrder(channel, outTradeNo)

            // fold is inline, so a return inside onSuccess exits pollUntilPaid itself, not just
            // the lambda.
            result.fold(
                onSuccess = { resp ->
                    lastResponse = resp
                    lastError = null
                    SDKLogger.d("Pay") {
                        "poll attempt ${attempt + 1}/$POLL_MAX_ATTEMPTS — status=${resp.status}, outTradeNo=$outTradeNo"
                    }

                    if (resp.isPaid) {
                        // isPaid is checked before isFinal, so a response that reports both yields
                        // Paid and triggers the VIP refresh.
                        OrderStorage.clear()
                        // The refresh is launched and not awaited, so returning Paid is not
                        // delayed by it.
                        refreshVipStatusAsync("poll-PAID")
                        SDKLogger.i("Pay") { "poll PAID — outTradeNo=$outTradeNo" }
                        return PollResult.Paid(resp)
                    }

                    if (resp.isFinal) {
                        // Other terminal states also clear the witness but skip the VIP refresh.
                        OrderStorage.clear()
                        SDKLogger.i("Pay") {
                            "poll final state — status=${resp.status}, outTradeNo=$outTradeNo"
                        }
                        return PollResult.FinalState(resp)
                    }
                },
                onFailure = { error ->
                    lastError = error
                    SDKLogger.w("Pay") {
                        "poll attempt ${attempt + 1}/$POLL_MAX_ATTEMPTS — failed: ${error.message}"
                    }
                },
            )

            // Skipping the wait after the last attempt lets the timeout return right after the
            // tenth query.
            if (attempt < POLL_MAX_ATTEMPTS - 1) {
                delay(POLL_INTERVAL_MS)
            }
        }

        SDKLogger.w("Pay") {
            "poll timeout — outTradeNo=$outTradeNo, lastResponse=$lastResponse, lastError=$lastError"
        }
        // A timeout leaves OrderStorage untouched, so the witness remains for a later queryOrder
        // or another poll.
        return PollResult.PollTimeout(
            outTradeNo = outTradeNo,
            channel = channel,
            lastResponse = lastResponse,
            lastError = lastError,
        )
    }

    /**
     * 统一处理 queryOrder 的返回结果：解包 ApiResponse<PayQueryResp> → Result<PayQueryResp>。
     */
    private fun handleQueryResult(
        apiResp: Result<ApiResponse<PayQueryResp>>,
        channel: PaymentChannel,
        outTradeNo: String,
    ): Result<PayQueryResp> {
        // A transport failure passes through unchanged; only a received envelope with a non-200
        // code or null data is turned into a PayException.
        return apiResp.fold(
            onSuccess = { resp ->
                if (resp.code == 200 && resp.data != null) {
                    SDKLogger.d("Pay") { "query success — channel=$channel, outTradeNo=$outTradeNo, status=${resp.data.status}" }
                    Result.success(resp.data)
                } else {
                    // The PayException keeps the raw code and message beside the mapped
                    // PayErrorCode, so callers still see the server's own values.
                    val payError = PayErrorCode.fromCode(resp.code)
                    val error = "query failed — code=${resp.code}, message=${resp.message}, payError=$payError"
                    SDKLogger.w("Pay") { error }
                    Result.failure(
                        PayException(
                            code = resp.code,
                            message = resp.message,
                            payError = payError,
                        ),
                    )
                }
            },
            onFailure = { throwable ->
                Result.failure(throwable)
            },
        )
    }

    /**
     * 异步刷新VIP状态（不阻塞调用方），供 PAID 事件后使用。
     * 异常不向外抛出，仅记录警告日志。
     */
    private fun refreshVipStatusAsync(reason: String) {
        // The coroutine's parent is refreshScope, not the caller's coroutine, so the refresh keeps
        // running after pollUntilPaid returns.
        refreshScope.launch {
            try {
                // The status result is not used here, and an exception from it is only logged as a
                // warning.
                VipStatusClient.queryStatus()
                SDKLogger.d("Pay") { "vip status refreshed — reason=$reason" }
            } catch (e: Exception) {
                SDKLogger.w("Pay") { "refreshVipStatus failed — reason=$reason, error=${e.message}" }
            }
        }
    }
}
