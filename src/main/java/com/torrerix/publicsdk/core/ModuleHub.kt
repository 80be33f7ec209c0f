/*
 * Registry that maps a class key to one instance. Registering the same key again replaces the
 * earlier instance, and lookups cast the stored value back to the key's type.
 */
package com.torrerix.publicsdk.core

object ModuleHub {
    private val modules = linkedMapOf<Class<*>, Any>()

    fun <T : Any> register(type: Class<T>, instance: T) {
        modules[type] = instance
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(type: Class<T>): T =
        (modules[type] as? T) ?: error("Module ${type.simpleName} not registered")

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getOrNull(type: Class<T>): T? = modules[type] as? T

    fun has(type: Class<*>): Boolean = modules.containsKey(type)
}
