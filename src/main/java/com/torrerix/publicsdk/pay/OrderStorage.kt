/*
 * Keeps at most one pending payment order per account in a private SharedPreferences file, with
 * each field stored under a key suffixed by the account id. save writes the fields, load rebuilds
 * a StoredOrder from the same keys, and clear removes them. All three read AuthManager.accountId()
 * at call time, so switching accounts between calls changes which slot is used. Calls made with no
 * account fall back to id 0, so they all share one slot.
 */
package com.torrerix.publicsdk.pay

import android.content.Context
import android.content.SharedPreferences
import com.torrerix.publicsdk.auth.AuthManager
import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.util.SDKLogger

/**
 * 本地未终态订单存储。
 *
 * 用 [SharedPreferences] 做轻量持久化；通过 [clear] 删除当前 accountId 的订单。
 *
 * 多 accountId 隔离：订单 key 都带 accountId 后缀，按 accountId 区分。
 */
internal object OrderStorage {
    private const val PREFS_NAME: String = "public_sdk_pay_orders"

    /**
     * Each field key gets ":<accountId>" appended; for example, account 42 stores its trade number
     * under out_trade_no:42.
     */
    private const val KEY_OUT_TRADE_NO: String = "out_trade_no"
    private const val KEY_CHANNEL: String = "channel"
    private const val KEY_PRODUCT_ID: String = "product_id"
    private const val KEY_AMOUNT_FEN: String = "amount_fen"
    private const val KEY_CREATED_AT: String = "created_at"
    private const val KEY_ACCOUNT_ID: String = "account_id"

    private val prefs: SharedPreferences by lazy {
        ContextProvider.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /** 保存未终态订单。 */
    fun save(outTradeNo: String, channel: PaymentChannel, productId: String, amountFen: Long) {
        val accountId = AuthManager.accountId() ?: 0L
        // The creation time is stored in epoch seconds, not milliseconds.
        val createdAt = System.currentTimeMillis() / 1000

        // A second save for the same account overwrites the earlier order, and apply() updates
        // memory at once while writing to disk in the background.
        prefs.edit()
            .putString("$KEY_OUT_TRADE_NO:$accountId", outTradeNo)
            .putString("$KEY_CHANNEL:$accountId", channel.name)
            .putString("$KEY_PRODUCT_ID:$accountId", productId)
            .putLong("$KEY_AMOUNT_FEN:$accountId", amountFen)
            .putLong("$KEY_CREATED_AT:$accountId", createdAt)
            .putLong(KEY_ACCOUNT_ID, accountId)
            .apply()

        SDKLogger.d("Pay") {
            "order saved — outTradeNo=$outTradeNo, channel=$channel, " +
                "productId=$productId, amountFen=$amountFen, accountId=$accountId"
        }
    }

    /**
     * 加载本地未终态订单；若无则返回 `null`。
     *
     * 按 accountId 隔离读取：只返回当前 accountId 的订单。
     *
     * 缺少某个 key 或渠道无法识别时返回 `null`。
     */
    fun load(): StoredOrder? {
        val accountId = AuthManager.accountId() ?: 0L

        val outTradeNo = prefs.getString("$KEY_OUT_TRADE_NO:$accountId", null) ?: return null
        val channelStr = prefs.getString("$KEY_CHANNEL:$accountId", null) ?: return null
        // A stored channel name that no longer matches an enum entry yields null, just like a
        // missing key.
        val channel = PaymentChannel.fromString(channelStr) ?: return null
        val productId = prefs.getString("$KEY_PRODUCT_ID:$accountId", null) ?: return null
        // A missing amount or timestamp does not reject the order; each reads back as 0.
        val amountFen = prefs.getLong("$KEY_AMOUNT_FEN:$accountId", 0L)
        val createdAt = prefs.getLong("$KEY_CREATED_AT:$accountId", 0L)

        return StoredOrder(outTradeNo, channel, productId, amountFen, createdAt, accountId)
    }

    /**
     * 清除订单数据。
     *
     * 按 accountId 隔离删除：只清理当前 accountId 的订单。
     */
    fun clear() {
        val accountId = AuthManager.accountId() ?: 0L

        prefs.edit()
            .remove("$KEY_OUT_TRADE_NO:$accountId")
            .remove("$KEY_CHANNEL:$accountId")
            .remove("$KEY_PRODUCT_ID:$accountId")
            .remove("$KEY_AMOUNT_FEN:$accountId")
            .remove("$KEY_CREATED_AT:$accountId")
            .apply()

        SDKLogger.d("Pay") { "order cleared — accountId=$accountId" }
    }

    /** 清除所有订单数据。 */
    fun clearAll() {
        // This wipes the whole file, including every account's keys and the account_id entry.
        prefs.edit().clear().apply()
        SDKLogger.d("Pay") { "all orders cleared" }
    }
}
