/*
 * Exposes the main, IO and default coroutine dispatchers through one object, so callers need not
 * name Dispatchers directly.
 */
package com.torrerix.publicsdk.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object ThreadUtils {

    fun getMain(): CoroutineDispatcher = Dispatchers.Main

    fun getIo(): CoroutineDispatcher = Dispatchers.IO

    fun getDefault(): CoroutineDispatcher = Dispatchers.Default
}
