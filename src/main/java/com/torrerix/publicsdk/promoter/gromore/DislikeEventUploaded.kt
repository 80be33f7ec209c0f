/*
 * Log text confirming that a dislike event was uploaded, with its label.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class DislikeEventUploaded(private val label: String) : () -> String {
    override fun invoke() = "uploadDislikeEvent uploaded: label=$label"
}
