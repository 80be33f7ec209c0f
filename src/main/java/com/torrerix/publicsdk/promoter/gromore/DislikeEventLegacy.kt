/*
 * Fixed log text for an older SDK that lacks the dislike upload method.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object DislikeEventLegacy : () -> String {
    override fun invoke() = "uploadDislikeEvent not present (legacy SDK), skip"
}
