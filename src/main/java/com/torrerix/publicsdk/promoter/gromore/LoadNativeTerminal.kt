/*
 * Loads template native ads by reflectively calling the SDK's loadNativeExpressAd with a dynamic
 * proxy of the listener interface. It then suspends until NativeAdLoadHandler resumes on a load or
 * error callback. Load failures reach the caller through PromoterCallback, while a failing
 * reflective call is rethrown from here.
 */
package com.torrerix.publicsdk.promoter.gromore

import android.view.ViewGroup
import com.torrerix.publicsdk.promoter.PromoterCallback
import com.torrerix.publicsdk.promoter.model.PlacementConfig
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun loadNativeTerminal(
    listenerCls: Class<*>,
    nativeObj: Any,
    adapter: GroMoreAdapter,
    adSlot: Any,
    callback: PromoterCallback,
    config: PlacementConfig,
    container: ViewGroup,
    adList: MutableList<Any>,
    codeId: String,
    renderReported: AtomicBoolean,
): Boolean {
    suspendCancellableCoroutine<Unit> { cont ->
        val resumed = AtomicBoolean(false)
        val proxy = Proxy.newProxyInstance(
            listenerCls.classLoader, arrayOf(listenerCls),
            NativeAdLoadHandler(callback, config, adapter, container, adList, resumed, cont, codeId = codeId, renderReported = renderReported),
        )
        try {
            // 通过反射调用 SDK 的模板（Express）加载接口。
            nativeObj.javaClass.getMethod("loadNativeExpressAd", adapter.adSlotClass, listenerCls)
                .invoke(nativeObj, adSlot, proxy)
        } catch (e: Throwable) {
            if (resumed.compareAndSet(false, true) && cont.isActive) cont.resumeWithException(e)
        }
    }
    return true
}
