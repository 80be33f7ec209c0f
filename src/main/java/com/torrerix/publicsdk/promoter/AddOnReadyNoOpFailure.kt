package com.torrerix.publicsdk.promoter

/** No-op failure callback. */
object AddOnReadyNoOpFailure : (Throwable?) -> Unit { override fun invoke(e: Throwable?) {} }
