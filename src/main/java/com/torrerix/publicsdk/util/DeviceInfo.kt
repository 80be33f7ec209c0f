/*
 * Reads static android.os.Build values for device identification and a rough emulator check.
 * Getters read Build on each access; fingerprintComponents gathers eight of them into a string
 * map.
 */
package com.torrerix.publicsdk.util

import android.os.Build

/** 设备基础特征收集器——只收集基础 Build 静态信息 */
object DeviceInfo {

    val brand: String get() = Build.BRAND
    val model: String get() = Build.MODEL
    val osVersion: String get() = "Android ${Build.VERSION.SDK_INT}"
    val osSdkInt: Int get() = Build.VERSION.SDK_INT
    val manufacturer: String get() = Build.MANUFACTURER
    val hardware: String get() = Build.HARDWARE
    val product: String get() = Build.PRODUCT
    val board: String get() = Build.BOARD

    /**
     * osVersion and osSdkInt both carry the SDK level, once prefixed with "Android ", once as a
     * bare number.
     */
    fun fingerprintComponents(): Map<String, String> = mapOf(
        "brand" to brand,
        "model" to model,
        "manufacturer" to manufacturer,
        "hardware" to hardware,
        "product" to product,
        "board" to board,
        "osVersion" to osVersion,
        "osSdkInt" to osSdkInt.toString()
    )

    /** 模拟器检测（基础版） */
    fun isEmulator(): Boolean {
        // Null Build fields become empty strings so the substring tests below simply fail instead
        // of throwing.
        val fp = Build.FINGERPRINT ?: ""
        val pr = Build.PRODUCT ?: ""
        val hw = Build.HARDWARE ?: ""
        val mo = Build.MODEL ?: ""
        val mf = Build.MANUFACTURER ?: ""
        // Any single match counts; the tests are case-sensitive, e.g. "Emulator" is matched only
        // in model.
        return fp.startsWith("google/sdk_gphone") ||
                fp.startsWith("generic") || fp.contains("vbox") ||
                pr.contains("sdk") || pr.contains("emulator") ||
                hw.contains("goldfish") || hw.contains("ranchu") ||
                mo.contains("google_sdk") || mo.contains("Emulator") ||
                mo.contains("Android SDK") || mf.contains("Genymotion")
    }
}
