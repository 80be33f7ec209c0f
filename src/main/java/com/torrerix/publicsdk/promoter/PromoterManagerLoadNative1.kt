/*
 * Lazily formats a native-load log message with the placement id, the container's current pixel
 * size and the requested count.
 */
package com.torrerix.publicsdk.promoter

import android.view.ViewGroup

@Suppress("MagicNumber")
internal class PromoterManagerLoadNative1(private val placementId: String, private val container: ViewGroup, private val count: Int) : () -> String {
    override fun invoke() = "loadNative — placementId=$placementId, containerSize=${container.width}x${container.height}, count=$count"
}
