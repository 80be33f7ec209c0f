package com.torrerix.publicsdk.promoter

/**
 * No-op zero-arg callback used by [execute].
 */
object ExecuteNoOp : () -> Unit { override fun invoke() {} }
