/*
 * Supplies the fixed log text for a successful splash render.
 */
package com.torrerix.publicsdk.promoter.gromore

import kotlin.jvm.internal.Lambda

internal data object SplashRenderSucceededMessage : Lambda<String>(0), Function0<String> {
    override fun invoke() = "loadSplash render succeeded (listener attached early per §1.4)"
}
