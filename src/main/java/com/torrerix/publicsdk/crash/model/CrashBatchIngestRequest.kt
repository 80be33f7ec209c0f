/*
 * Groups several crash records into one request so they travel together.
 */
package com.torrerix.publicsdk.crash.model

data class CrashBatchIngestRequest(val crashes: List<CrashIngestRequest>)
