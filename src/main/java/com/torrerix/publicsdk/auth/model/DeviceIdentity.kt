package com.torrerix.publicsdk.auth.model

/** 设备标识 */
data class DeviceIdentity(
    val deviceId: String = "",
    val deviceBrand: String = "",
    val deviceModel: String = "",
    val osVersion: String = "",
)
