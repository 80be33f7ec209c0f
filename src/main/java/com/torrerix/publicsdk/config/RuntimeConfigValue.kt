package com.torrerix.publicsdk.config

/**
 * Runtime config value model.
 */
data class RuntimeConfigValue(
    val key: String,
    val value: String,
    val valueType: RuntimeConfigValueType,
    val version: Int
)
