/*
 * Reports how many submitted crash records were accepted, as one count.
 */
package com.torrerix.publicsdk.crash.model

data class CrashesIngestResponse(val accepted: Int)
