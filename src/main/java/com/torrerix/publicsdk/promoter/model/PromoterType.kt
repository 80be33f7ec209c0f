/*
 * Lists the five ad formats a placement's type can take.
 */
package com.torrerix.publicsdk.promoter.model

/**
 * Promoter type enumeration
 */
enum class PromoterType {
    SPLASH,
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO,
    NATIVE
}
