/*
 * Loads one splash ad by calling the native object's loadSplashAd through reflection, and suspends
 * the calling coroutine until an outcome arrives. A dynamic proxy implementing listenerClass
 * receives the load and render callbacks. The first of a load failure, a render failure, a null
 * render result or a successful render settles the coroutine, and the shared resumed flag guards
 * that step. On render success a second proxy is attached to the ad, and the ad is stored in the
 * adapter's splash cache under its placement id so a later show step can supply the consumer
 * callback.
 */
package com.torrerix.publicsdk.promoter.gromore

import com.torrerix.publicsdk.promoter.PromoterCallback
import com.torrerix.publicsdk.promoter.model.PlacementConfig
import com.torrerix.publicsdk.util.SDKLogger
import com.bytedance.sdk.openadsdk.CSJSplashAd
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Splash terminal: loads a splash ad through a reflective listener proxy and
 * suspends until the ad is rendered (and cached) or loading/rendering fails.
 *
 * Once rendered, a CSJSplashAd.SplashAdListener proxy is attached to the ad
 * to forward show, click and close events to the consumer callback.
 */
internal suspend fun CoroutineScope.loadSplashTerminal(
    listenerClass: Class<*>,
    nativeObject: Any,
    adapter: GroMoreAdapter,
    adSlot: Any,
    resumed: AtomicBoolean,
    placementConfig: PlacementConfig,
    codeId: String,
): Boolean {
    // The wait ends only when the continuation is resumed. Failures surface as exceptions thrown
    // from here, and cancelling the coroutine also ends the wait.
    suspendCancellableCoroutine<Unit> { cont ->
        val splashHandler = InvocationHandler { _, method, args ->
            when (method.name) {
                "onSplashLoadSuccess" -> SDKLogger.d("Adapter") { "splash load success" }
                "onSplashLoadFail" -> {
                    // The load-failure callback carries its error object as the first argument; a
                    // missing argument is still passed to extractAdError as null.
                    val (code, message) = adapter.extractAdError(args?.firstOrNull())
                    SDKLogger.w("Adapter") { "splash load failed: $code $message" }
                    // Load info is probed only on a load failure, never on a render failure.
                    adapter.probeAdLoadInfo(placementConfig.placementId, codeId)
                    // compareAndSet lets only the first outcome settle the coroutine, so later
                    // callbacks still log but never resume twice. The isActive check skips a
                    // cancelled continuation, although the flag is still set.
                    if (resumed.compareAndSet(false, true) && cont.isActive) {
                        cont.resumeWithException(
                            RuntimeException("splash load failed: $code $message")
                        )
                    }
                }
                "onSplashRenderFail" -> {
                    // Here the error sits at index 1, so a call with fewer than two arguments
                    // yields a null error.
                    val (code, message) = adapter.extractAdError(args?.getOrNull(1))
                    SDKLogger.w("Adapter") { "splash render failed: $code $message" }
                    if (resumed.compareAndSet(false, true) && cont.isActive) {
                        cont.resumeWithException(
                            RuntimeException("splash render failed: $code $message")
                        )
                    }
                }
                "onSplashRenderSuccess" -> {
                    // The rendered ad arrives as the first argument.
                    val splashAd = args?.firstOrNull()
                    if (splashAd == null) {
                        if (resumed.compareAndSet(false, true) && cont.isActive) {
                            cont.resumeWithException(RuntimeException("splash render returned null ad"))
                        }
                    } else {
                        // Attach the interaction listener to the rendered ad; the
                        // consumer callback is filled in later through the cache entry.
                        val showCb = java.util.concurrent.atomic.AtomicReference<PromoterCallback?>(null)
                        // closedFired is stored in the cache entry next to showCb, so any code
                        // holding the entry shares the same once-only close flag.
                        val closedFired = AtomicBoolean(false)
                        val adListener = Proxy.newProxyInstance(
                            CSJSplashAd.SplashAdListener::class.java.classLoader,
                            arrayOf(CSJSplashAd.SplashAdListener::class.java),
                        ) { _, m, a ->
                            when (m.name) {
                                "onSplashAdShow" -> {
                                    // Until a callback is stored in showCb, show, click and close
                                    // events reach no consumer, while revenue is still reported on
                                    // every show event.
                                    showCb.get()?.onShown(placementConfig.placementId, adapter.platform)
                                    adapter.reportRevenueIfAny(splashAd, placementConfig.placementId, "splash")
                                }
                                "onSplashAdClick" -> showCb.get()?.onClicked(placementConfig.placementId, adapter.platform)
                                "onSplashAdClose" -> {
                                    // Report the close only once.
                                    if (closedFired.compareAndSet(false, true)) {
                                        // The close type is the second argument when it is an Int
                                        // and 0 otherwise; for example, a call with only one
                                        // argument reports 0.
                                        val closeType = (a?.getOrNull(1) as? Int) ?: 0
                                        showCb.get()?.onClosed(
                                            placementConfig.placementId, adapter.platform,
                                            closeType, 0,
                                        )
                                    }
                                }
                            }
                            // Every ad-listener method, handled or not, returns whatever
                            // proxyDefault gives for it.
                            adapter.proxyDefault(m)
                        }
                        // The setter is looked up by name on the ad's runtime class, so a missing
                        // method throws out of this handler before the ad is cached or the
                        // coroutine is resumed.
                        splashAd.javaClass.getMethod("setSplashAdListener", CSJSplashAd.SplashAdListener::class.java)
                            .invoke(splashAd, adListener)
                        // Cache the rendered ad per placement for a later show.
                        val entry = adapter.splashAdCache.computeIfAbsent(placementConfig.placementId) { java.util.concurrent.atomic.AtomicReference() }
                        // The new entry replaces any ad cached earlier for the same placement, and
                        // computeIfAbsent keeps a single reference holder per placement id.
                        entry.set(GroMoreAdapter.SplashAdEntry(splashAd, showCb, closedFired))
                        SDKLogger.i("Adapter") { "splash ad cached" }
                        // The coroutine resumes only after the listener is attached and the ad is
                        // cached, so the caller can find the entry once this function returns.
                        if (resumed.compareAndSet(false, true) && cont.isActive) {
                            cont.resume(Unit)
                        }
                    }
                }
            }
            // Each load-listener call, including the outcomes handled above, returns the
            // proxyDefault result for its method.
            adapter.proxyDefault(method)
        }

        // The proxy uses listenerClass's own class loader, so it implements the exact interface
        // that loadSplashAd is looked up with.
        val listener = Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass), splashHandler)
        try {
            nativeObject.javaClass.getMethod("loadSplashAd", adapter.adSlotClass, listenerClass, Int::class.javaPrimitiveType)
                .invoke(nativeObject, adSlot, listener, 4000)  // load timeout in ms
        } catch (t: Throwable) {
            // Lookup or invocation errors settle the coroutine exceptionally, unless a callback
            // has already done so.
            if (resumed.compareAndSet(false, true) && cont.isActive) cont.resumeWithException(t)
        }
    }
    // This line is reached only after a successful render, so the result is always true and every
    // failure leaves by exception.
    return true
}
