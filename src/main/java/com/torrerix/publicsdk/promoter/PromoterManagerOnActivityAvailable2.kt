/*
 * Log text, built when invoked, for skipping init because adapter init is already running.
 */
package com.torrerix.publicsdk.promoter

private object PromoterManagerOnActivityAvailable2 : () -> String {
    override fun invoke(): String = "onActivityAvailable — adapter init already in progress, skip duplicate"
}
