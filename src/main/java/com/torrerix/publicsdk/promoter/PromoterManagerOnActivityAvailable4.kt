/*
 * Log text for starting adapter init; it prints the activity and the number of configured
 * placements, read from config when invoked.
 */
package com.torrerix.publicsdk.promoter

import android.app.Activity

private class PromoterManagerOnActivityAvailable4(
    private val activity: Activity,
    private val config: PromoterConfig
) : () -> String {
    override fun invoke(): String = "onActivityAvailable — launching adapter init for activity=$activity, placements=${config.placements.size}"
}
