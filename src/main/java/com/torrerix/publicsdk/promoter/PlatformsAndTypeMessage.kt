/*
 * Builds, only when invoked, a log text listing a placement's platforms and its type under the
 * given placement id.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlacementConfig

/** Execute log summarizing [PlacementConfig.platforms] and [PlacementConfig.type] for [placement]. */
class PlatformsAndTypeMessage(
    private val placementId: String,
    private val placement: PlacementConfig,
) : () -> String {
    override fun invoke(): String =
        "execute($placementId) — platforms=${placement.platforms}, type=${placement.type}"
}
