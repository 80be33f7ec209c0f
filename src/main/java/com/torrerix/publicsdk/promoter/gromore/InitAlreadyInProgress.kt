/*
 * Fixed log text for skipping an initialize call while another is running.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object InitAlreadyInProgress : () -> String {
    override fun invoke() = "initialize — already in progress, skip duplicate"
}
