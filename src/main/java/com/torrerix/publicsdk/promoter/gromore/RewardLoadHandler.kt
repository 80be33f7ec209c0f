/*
 * Handles the rewarded video listener's proxied calls, filling the FullscreenHolder and resuming
 * the waiting coroutine once. A load stores the ad and schedules a 1.5 second fallback resume on
 * the main looper. A cached callback stores the cached object and resumes at once. An error
 * resumes with an exception carrying the code and message.
 */
package com.torrerix.publicsdk.promoter.gromore

import android.os.Handler
import android.os.Looper
import com.torrerix.publicsdk.promoter.model.PlacementConfig
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class RewardLoadHandler(
    private val holder: GroMoreAdapter.FullscreenHolder,
    private val resumed: AtomicBoolean,
    private val cont: CancellableContinuation<Unit>,
    private val adapter: GroMoreAdapter,
    private val placementConfig: PlacementConfig,
    private val codeId: String,
) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        when (method.name) {
            "onRewardVideoAdLoad" -> {
                val ad = args?.getOrNull(0)
                holder.loadObj = ad
                // 1.5 秒后若仍未收到 onRewardVideoCached，也视为加载完成。
                Handler(Looper.getMainLooper()).postDelayed(RewardLoadedRunnable(resumed, cont), 1500)
            }
            "onRewardVideoCached" -> {
                // 无参版本沿用 loadObj，带参版本取 SDK 回传的缓存对象
                val cached = if (method.parameterCount == 0) holder.loadObj else args?.getOrNull(0)
                // A null cached object keeps any earlier cachedObj, but the load is still marked
                // complete.
                if (cached != null) holder.cachedObj = cached
                if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(Unit)
            }
            "onError" -> {
                // Absent or mistyped arguments fall back to -1 and "unknown", giving "reward load
                // failed: -1 unknown".
                val code = (args?.getOrNull(0) as? Int) ?: -1
                val msg = (args?.getOrNull(1) as? String) ?: "unknown"
                // 加载失败时查询加载信息，便于排查失败原因
                adapter.probeAdLoadInfo(placementConfig.placementId, codeId)
                if (resumed.compareAndSet(false, true) && cont.isActive)
                    cont.resumeWithException(RuntimeException("reward load failed: $code $msg"))
            }
        }
        return adapter.proxyDefault(method)
    }
}
