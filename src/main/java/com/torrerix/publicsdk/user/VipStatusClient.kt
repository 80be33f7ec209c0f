/*
 * Fetches this device's VIP status from the server and caches the last accepted result in a state
 * flow that callers can read or collect. init must run before queryStatus, because the request
 * path embeds the stored appKey. queryStatus sends the request through SecureNetwork and passes
 * the result to applyResponse, which updates the cache only when the code is 200 and the data is
 * non-null. When the VIP level or active flag changes, queryStatus hands the new status to
 * reportVipToUmeng, which forwards only level changes to Umeng.
 */
package com.torrerix.publicsdk.user

import com.torrerix.publicsdk.PublicSDK
import com.torrerix.publicsdk.auth.AuthManager
import com.torrerix.publicsdk.auth.TokenStore
import com.torrerix.publicsdk.model.ApiResponse
import com.torrerix.publicsdk.model.ApiResponseException
import com.torrerix.publicsdk.secure.SecureNetwork
import com.torrerix.publicsdk.user.model.VipStatus
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * VIP 状态客户端。
 *
 * 按 `?deviceId={deviceId}` 查询。结果缓存为 [vipStatusFlow]。
 *
 * **非 200 处理**：`/user/status` 返回非 200 时不更新 `_vipStatus`，保持上次已知状态。
 * 网络错误同样不更新状态。
 */
object VipStatusClient {

    /**
     * Set by init and read each time queryStatus builds a request path.
     */
    private var appKey: String = ""
    private val _vipStatus = MutableStateFlow(VipStatus())

    /** 会员状态变化的单向只读流 (Flow) */
    val vipStatusFlow: StateFlow<VipStatus> = _vipStatus.asStateFlow()

    /** 当前缓存的 VIP 状态 */
    fun currentVipStatus(): VipStatus = _vipStatus.value

    fun init(appKey: String) {
        this.appKey = appKey
    }

    suspend fun queryStatus(): Result<VipStatus> {
        val deviceId = AuthManager.deviceId
        val accountId = AuthManager.accountId()
        val useAccount = accountId != null && TokenStore.isTokenValid()
        // Only the first eight characters of deviceId are logged.
        SDKLogger.d(TAG) { "queryStatus — useAccount=$useAccount, accountId=$accountId, deviceId=${deviceId.take(8)}..." }

        val path = "/api/v1/app/$appKey/user/status?deviceId=$deviceId"
        return try {
            val flat = SecureNetwork.get<VipStatus>(
                path,
                object : TypeToken<ApiResponse<VipStatus>>() {}
            )
            // This is captured before applyResponse, which may overwrite _vipStatus, so the change
            // check below compares against the state before this query.
            val previous = _vipStatus.value
            val applied = applyResponse(flat, previous)
            // Same snapshot drives Umeng userProfile. Silent no-op when
            // umengEnabled=false or vipLevel unchanged since last report.
            val status = applied.getOrNull()
            // A change in either field triggers the call. For example, level 2 active becoming
            // level 2 inactive calls reportVipToUmeng, which then skips because the level is still
            // 2.
            if (status != null &&
                (previous.vipLevel != status.vipLevel ||
                    previous.isVipActive != status.isVipActive)
            ) {
                reportVipToUmeng(status)
            }
            applied
        } catch (e: Exception) {
            SDKLogger.e(TAG) { "query exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * Maps three outcomes to a Result: a non-200 code, a 200 with null data, or a transport
     * failure. Only a 200 with non-null data writes the cache.
     */
    internal fun applyResponse(
        result: Result<ApiResponse<VipStatus>>,
        previous: VipStatus
    ): Result<VipStatus> = result.fold(
        onSuccess = { resp ->
            if (resp.code != 200) {
                SDKLogger.w(TAG) {
                    "query rejected — code=${resp.code} ${resp.message}, " +
                        "preserving cached vipLevel=${previous.vipLevel}, " +
                        "isVipActive=${previous.isVipActive}"
                }
                // Falls back to a fixed message when the server sends none.
                Result.failure(ApiResponseException(resp.code, resp.message ?: "vip status rejected"))
            } else {
                val status = resp.data
                if (status == null) {
                    SDKLogger.w(TAG) { "query returned code=200 with null data, preserving cached state" }
                    Result.failure(IllegalStateException("vip status payload missing"))
                } else {
                    // Apart from resetForTest, this is the only place that writes the cached
                    // state, so vipStatusFlow emits only accepted server data.
                    _vipStatus.value = status
                    SDKLogger.i(TAG) {
                        "query success — vipLevel=${status.vipLevel}, " +
                            "active=${status.isVipActive}, accountId=${status.accountId}"
                    }
                    Result.success(status)
                }
            }
        },
        onFailure = { err ->
            SDKLogger.w(TAG) { "query failed: ${err.message}" }
            // 网络错误不改 _vipStatus, 保持上次已知状态
            Result.failure(err)
        }
    )

    /** 最近一次上报给友盟的 vipLevel；@Volatile 保证跨线程可见。 */
    @Volatile private var lastReportedVipLevel: Int = Int.MIN_VALUE

    /**
     * 将 vip_level 上报到友盟用户属性。
     *
     * umengEnabled=false 时不上报；vipLevel 与上次上报相同时跳过。
     */
    private fun reportVipToUmeng(status: VipStatus) {
        if (!PublicSDK.umengEnabled) return
        // lastReportedVipLevel starts at Int.MIN_VALUE, so the first real level reported differs
        // from it and gets sent.
        if (status.vipLevel == lastReportedVipLevel) {
            SDKLogger.d(TAG) { "reportVipToUmeng skipped — level unchanged (${status.vipLevel})" }
            return
        }
        try {
            com.umeng.analytics.MobclickAgent.userProfile("vip_level", status.vipLevel.toString())
            // Recorded only after userProfile returns, so a failed report is retried on the next
            // change.
            lastReportedVipLevel = status.vipLevel
            SDKLogger.d(TAG) { "reportVipToUmeng — level=${status.vipLevel}" }
        } catch (e: Throwable) {
            SDKLogger.w(TAG) { "reportVipToUmeng failed: ${e.message}" }
        }
    }

    /** 仅供测试：直接覆盖缓存状态 */
    @androidx.annotation.VisibleForTesting
    internal fun resetForTest(snapshot: VipStatus) {
        // Writes the cache directly, skipping logging and the Umeng report.
        _vipStatus.value = snapshot
    }

    private const val TAG = "VipStatus"
}
