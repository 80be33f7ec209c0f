/*
 * Debug text for showSplash joining the placement ID with the toString forms of the container view
 * and the activity, and it holds references to both.
 */
package com.torrerix.publicsdk.promoter

import android.app.Activity
import android.view.ViewGroup
import kotlin.jvm.functions.Function0

internal class ShowSplashStateMessage(
    private val placementId: String,
    private val container: ViewGroup,
    private val activity: Activity
) : Function0<String> {
    override fun invoke(): String =
        "showSplash — placementId=$placementId, container=$container, activity=$activity"
}
