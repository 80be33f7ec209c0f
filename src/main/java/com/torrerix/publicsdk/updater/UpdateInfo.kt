/*
 * Holds an available update's version, its release notes and a forced-update flag.
 */
package com.torrerix.publicsdk.updater

data class UpdateInfo(
    val latestVersion: String,
    val releaseNotes: String,
    val forceUpdate: Boolean,
)
