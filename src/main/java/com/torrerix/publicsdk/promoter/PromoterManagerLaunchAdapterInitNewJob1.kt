/*
 * Runs the given suspending body once and discards its result.
 */
package com.torrerix.publicsdk.promoter

internal suspend fun promoterManagerLaunchAdapterInitNewJob1(body: suspend () -> Any?) {
    body()
}
