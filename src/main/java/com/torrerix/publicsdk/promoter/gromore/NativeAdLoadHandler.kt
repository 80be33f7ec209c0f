/*
 * Handles the native listener's calls that arrive through a dynamic proxy, choosing by method
 * name. A non-empty ad list clears the container, is appended to the shared adList, is registered
 * in the adapter's native cache and is rendered ad by ad. An empty list or an error is reported
 * through onFailed. Both paths then resume the waiting coroutine once.
 */
package com.torrerix.publicsdk.promoter.gromore

import android.view.ViewGroup
import com.torrerix.publicsdk.promoter.PromoterCallback
import com.torrerix.publicsdk.promoter.model.PlacementConfig
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class NativeAdLoadHandler(
    private val callback: PromoterCallback,
    private val placementConfig: PlacementConfig,
    private val adapter: GroMoreAdapter,
    private val container: ViewGroup,
    private val adList: MutableList<Any>,
    private val resumed: AtomicBoolean,
    private val cont: CancellableContinuation<Unit>,
    private val codeId: String,
    private val renderReported: AtomicBoolean,
) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        when (method.name) {
            // ---- 模板（Express）模式 ----
            // 收到广告列表后清空容器、缓存并逐条渲染。
            "onNativeExpressAdLoad" -> {
                // A missing argument, a non-list argument or a list of only nulls becomes an empty
                // list, which is reported as a failure with code -1.
                val ads = (args?.getOrNull(0) as? List<*>).orEmpty().filterNotNull()
                if (ads.isEmpty()) {
                    callback.onFailed(placementConfig.placementId, adapter.platform, -1, "empty native response")
                } else {
                    container.removeAllViews()
                    adList.addAll(ads)
                    adapter.nativeCache[placementConfig.placementId] =
                        GroMoreAdapter.NativeHolder(container, adList)
                    // The same renderReported flag is passed to every ad in the batch, with
                    // closeOnDismiss set to false.
                    ads.forEach { adapter.renderExpressAd(it, placementConfig.placementId, container, callback, closeOnDismiss = false, renderReported = renderReported) }
                }
                // This resumes even after a reported failure, so the suspended load returns
                // normally and errors are seen only through the callback.
                if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(Unit)
            }

            // 加载失败：把错误码 + 消息透传给业务方。
            "onError" -> {
                // Absent or mistyped arguments fall back to -1 and "unknown".
                val code = (args?.getOrNull(0) as? Int) ?: -1
                val msg = (args?.getOrNull(1) as? String) ?: "unknown"
                // 加载失败时查询加载信息，便于排查失败原因。
                adapter.probeAdLoadInfo(placementConfig.placementId, codeId)
                callback.onFailed(placementConfig.placementId, adapter.platform,code, msg)
                if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(Unit)
            }

            else -> {}
        }
        return adapter.proxyDefault(method)
    }
}
