/*
 * Log text, built when invoked, for skipping SDK init while the promoter is disabled.
 */
package com.torrerix.publicsdk.promoter

private object PromoterManagerOnActivityAvailable1 : () -> String {
    override fun invoke(): String = "onActivityAvailable — disabled, skip SDK init"
}
