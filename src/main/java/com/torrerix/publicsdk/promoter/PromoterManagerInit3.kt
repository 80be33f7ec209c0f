/*
 * Singleton log message listing how many adapters init registered and their keys, read from
 * PromoterManager.adapters at invoke time.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal object PromoterManagerInit3 : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "init done — registered " + PromoterManager.adapters.size + " adapters: " + PromoterManager.adapters.keys
    }
}
