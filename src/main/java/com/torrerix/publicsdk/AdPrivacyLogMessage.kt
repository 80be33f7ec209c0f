/*
 * Holds the fixed log text for promoter init without advertising consent.
 */
package com.torrerix.publicsdk

internal val AdPrivacyLogMessage: () -> String = { "promoter init — ADVERTISING consent not granted, pass null privacy" }
