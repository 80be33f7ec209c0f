/*
 * Loads one express banner through a reflected listener interface and suspends until a load
 * result, an error or a failed load call settles it. A dynamic proxy implements listenerCls. Its
 * handler stores the first ad in bannerCache, hands it to renderExpressAd and reports failures
 * through callback. The AtomicBoolean resumed lets only the first outcome resume the coroutine, so
 * a late callback after a thrown invocation is ignored.
 */
package com.torrerix.publicsdk.promoter.gromore

import com.torrerix.publicsdk.promoter.gromore.GroMoreAdapter.BannerHolder
import android.view.ViewGroup
import com.torrerix.publicsdk.promoter.PromoterCallback
import com.torrerix.publicsdk.promoter.model.PlacementConfig
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun GroMoreAdapter.loadBannerTerminal(
    listenerCls: Class<*>,
    nativeObj: Any,
    adSlot: Any,
    callback: PromoterCallback,
    config: PlacementConfig,
    container: ViewGroup,
    renderReported: AtomicBoolean,
    codeId: String,
): Boolean {
    suspendCancellableCoroutine<Unit> { cont ->
        val resumed = AtomicBoolean(false)
        val listenerHandler = InvocationHandler { _, method, os ->
            when (method.name) {
                "onNativeExpressAdLoad" -> {
                    // The first argument is expected to be a list of ads. Anything else, null, or
                    // an empty list leaves ad null and takes the failure branch with code -1.
                    val ads: List<*>? = os?.firstOrNull() as? List<*>
                    val ad: Any? = ads?.firstOrNull()
                    if (ad == null) {
                        callback.onFailed(config.placementId, platform, -1, "empty banner response")
                    } else {
                        bannerCache[config.placementId] = BannerHolder(container, ad)
                        renderExpressAd(ad, config.placementId, container, callback, closeOnDismiss = true, renderReported)
                    }
                    // Both branches resume normally, so an empty response ends the wait without an
                    // exception. The failure reaches the caller only through callback, and the
                    // function still returns true.
                    if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(Unit)
                }
                "onError" -> {
                    val code = os?.getOrNull(0) as? Int ?: -1
                    val msg = os?.getOrNull(1) as? String ?: "unknown"
                    probeAdLoadInfo(config.placementId, codeId)
                    callback.onFailed(config.placementId, platform, code, msg)
                    if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(Unit)
                }
            }
            proxyDefault(method)
        }
        val listener = Proxy.newProxyInstance(listenerCls.classLoader, arrayOf(listenerCls), listenerHandler)
        try {
            nativeObj.javaClass.getMethod("loadBannerExpressAd", adSlotClass, listenerCls).invoke(nativeObj, adSlot, listener)
        } catch (e: Throwable) {
            if (resumed.compareAndSet(false, true) && cont.isActive) cont.resumeWithException(e)
        }
    }
    return true
}
