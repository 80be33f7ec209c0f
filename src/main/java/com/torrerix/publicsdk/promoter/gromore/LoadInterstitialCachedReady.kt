/*
 * Loads a full-screen video ad through a reflected listener and suspends until the ad is cached,
 * until 1500 ms after it loads, or until an error. Loading stores the ad in holder.loadObj and
 * caching stores it in holder.cachedObj. The AtomicBoolean resumed makes the first of these
 * outcomes the only one that resumes. Unlike the banner path, a reported error resumes with an
 * exception, so the caller sees the failure by catching it.
 */
package com.torrerix.publicsdk.promoter.gromore

import com.torrerix.publicsdk.promoter.gromore.GroMoreAdapter.FullscreenHolder
import android.os.Handler
import android.os.Looper
import com.torrerix.publicsdk.promoter.model.PlacementConfig
import com.torrerix.publicsdk.util.SDKLogger
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun GroMoreAdapter.loadInterstitialCachedReady(
    listenerCls: Class<*>,
    nativeObj: Any,
    adSlot: Any,
    holder: FullscreenHolder,
    config: PlacementConfig,
    codeId: String,
): Boolean {
    suspendCancellableCoroutine<Unit> { cont ->
        val resumed = AtomicBoolean(false)
        val listenerHandler = InvocationHandler { _, method, os ->
            when (method.name) {
                "onFullScreenVideoAdLoad" -> {
                    holder.loadObj = os?.firstOrNull()
                    SDKLogger.d("Adapter") { "interstitial loaded" }
                    // 缓存回调 1500ms 内未到达时，以已加载的广告继续
                    Handler(Looper.getMainLooper()).postDelayed(
                        { if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(Unit) },
                        1500L,
                    )
                }
                "onFullScreenVideoCached" -> {
                    // A zero-parameter cached callback carries no ad, so the one kept from load is
                    // reused. A null result leaves cachedObj untouched.
                    val obj = if (method.parameterCount == 0) holder.loadObj else os?.firstOrNull()
                    if (obj != null) holder.cachedObj = obj
                    if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(Unit)
                }
                "onError" -> {
                    val code = os?.getOrNull(0) as? Int ?: -1
                    val msg = os?.getOrNull(1) as? String ?: "unknown"
                    probeAdLoadInfo(config.placementId, codeId)
                    if (resumed.compareAndSet(false, true) && cont.isActive) {
                        cont.resumeWithException(RuntimeException("interstitial load failed: $code $msg"))
                    }
                }
            }
            proxyDefault(method)
        }
        val listener = Proxy.newProxyInstance(listenerCls.classLoader, arrayOf(listenerCls), listenerHandler)
        try {
            nativeObj.javaClass.getMethod("loadFullScreenVideoAd", adSlotClass, listenerCls).invoke(nativeObj, adSlot, listener)
        } catch (e: Throwable) {
            if (resumed.compareAndSet(false, true) && cont.isActive) cont.resumeWithException(e)
        }
    }
    return true
}
