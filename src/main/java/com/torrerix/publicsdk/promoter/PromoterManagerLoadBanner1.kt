/*
 * Lazily builds the loadBanner log line showing the placement id and the container's current size
 * in pixels.
 */
package com.torrerix.publicsdk.promoter

import android.view.ViewGroup
import kotlin.jvm.internal.Lambda

internal class PromoterManagerLoadBanner1(private val placementId: String, private val container: ViewGroup) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // View width and height stay 0 until layout, so a container that has not been measured yet
        // logs as 0x0.
        val width = container.width
        val height = container.height
        val sb = StringBuilder("loadBanner — placementId=")
        sb.append(placementId)
        sb.append(", containerSize=")
        sb.append(width)
        sb.append("x")
        sb.append(height)
        return sb.toString()
    }
}
