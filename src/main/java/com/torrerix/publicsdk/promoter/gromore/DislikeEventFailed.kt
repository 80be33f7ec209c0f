/*
 * Log text for an error thrown while uploading a dislike event.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class DislikeEventFailed(private val e: Throwable) : () -> String {
    override fun invoke() = "uploadDislikeEvent failed: ${e.message}"
}
