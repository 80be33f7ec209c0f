/*
 * Loads a rewarded video by reflectively calling loadRewardVideoAd with a RewardLoadHandler proxy,
 * then suspends until that handler or its delayed fallback resumes. Loaded and cached ad objects
 * land in the given FullscreenHolder. An SDK onError or a failing reflective call makes this
 * function throw.
 */
package com.torrerix.publicsdk.promoter.gromore

import com.torrerix.publicsdk.promoter.model.PlacementConfig
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun loadRewardedVideoCompleted(
    listenerCls: Class<*>,
    nativeObj: Any,
    adapter: GroMoreAdapter,
    adSlot: Any,
    holder: GroMoreAdapter.FullscreenHolder,
    config: PlacementConfig,
    codeId: String,
): Boolean {
    suspendCancellableCoroutine<Unit> { cont ->
        val resumed = AtomicBoolean(false)
        val proxy = Proxy.newProxyInstance(
            listenerCls.classLoader, arrayOf(listenerCls),
            RewardLoadHandler(holder, resumed, cont, adapter, config, codeId = codeId),
        )
        try {
            nativeObj.javaClass.getMethod("loadRewardVideoAd", adapter.adSlotClass, listenerCls).invoke(nativeObj, adSlot, proxy)
        } catch (e: Throwable) {
            if (resumed.compareAndSet(false, true) && cont.isActive) cont.resumeWithException(e)
        }
    }
    // Reached only after a normal resume, so true means the load counted as finished.
    return true
}
