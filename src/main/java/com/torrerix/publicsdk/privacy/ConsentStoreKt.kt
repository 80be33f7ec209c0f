/*
 * ORs each scope's bit into one mask; an empty set gives 0.
 */
@file:JvmName("ConsentStoreKt")

package com.torrerix.publicsdk.privacy

internal fun Set<ConsentScope>.toBitmaskInternal(): Int {
    var mask = 0
    forEach { mask = mask or it.bit }
    return mask
}
