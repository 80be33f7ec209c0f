/*
 * Supplies the fixed log text for splash ad material being ready.
 */
package com.torrerix.publicsdk.promoter.gromore

import kotlin.jvm.internal.Lambda

internal data object SplashLoadSuccessMessage : Lambda<String>(0), Function0<String> {
    override fun invoke() = "loadSplash onSplashLoadSuccess — material ready"
}
