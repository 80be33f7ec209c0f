/*
 * Lazily builds the isEnabled log line, setting the computed result beside the local override and
 * the server adEnabled flag.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal class PromoterManagerIsEnabled1(private val result: Boolean, private val localOverride: Boolean?) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        val sb = StringBuilder("isEnabled=")
        sb.append(this.result)
        sb.append(" (localOverride=")
        sb.append(this.localOverride)
        sb.append(", serverAdEnabled=")
        // serverAdEnabled is read when the message is built, unlike result and localOverride,
        // which were captured at construction; a null localOverride prints as "null".
        sb.append(PromoterManager.serverAdEnabled)
        sb.append(")")
        return sb.toString()
    }
}
