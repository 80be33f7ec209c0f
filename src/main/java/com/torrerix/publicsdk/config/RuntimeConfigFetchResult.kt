/*
 * Lists the outcomes a config fetch can report; only the names exist here.
 */
package com.torrerix.publicsdk.config

enum class RuntimeConfigFetchResult {
    INITIAL,
    UPDATED,
    NOT_MODIFIED,
    FAILED,
    KEYS_FILTERED,
}
