/*
 * Function object that ignores its String key. Each call returns a new AtomicReference holding no
 * splash entry.
 */
package com.torrerix.publicsdk.promoter.gromore

import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Lambda

// 为给定 key 新建一个空的开屏条目引用
internal data object SplashEntryFactory : Lambda<AtomicReference<GroMoreAdapter.SplashAdEntry?>>(1), Function1<String, AtomicReference<GroMoreAdapter.SplashAdEntry?>> {
    override fun invoke(it: String): AtomicReference<GroMoreAdapter.SplashAdEntry?> = AtomicReference<GroMoreAdapter.SplashAdEntry?>(null)
}
