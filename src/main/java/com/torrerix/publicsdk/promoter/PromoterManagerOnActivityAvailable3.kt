/*
 * Log text, built when invoked, for skipping init because adapter init already succeeded.
 */
package com.torrerix.publicsdk.promoter

private object PromoterManagerOnActivityAvailable3 : () -> String {
    override fun invoke(): String = "onActivityAvailable — adapter init already completed successfully, skip duplicate"
}
