/*
 * Checks the runtime environment for emulation, Xposed or Frida hooking, root and debugging, and
 * grades the findings into a risk level. scan runs every check through scanInternal and caches the
 * outcome in lastReport. isHighRisk reruns only the hook checks and leaves that cache alone. The
 * root, hook and native debug checks go through NativeBridge.safeCall with false as the fallback,
 * so a failing native call counts as not detected.
 */
package com.torrerix.publicsdk.util

import android.provider.Settings

import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.nativebridge.NativeBridge

internal object TamperDetector {

    enum class RiskLevel { CLEAN, LOW, MEDIUM, HIGH }

    data class TamperReport(
        val isEmulator: Boolean,
        val isXposed: Boolean,
        val isFrida: Boolean,
        val isRooted: Boolean,
        val isDebuggable: Boolean,
        val suspiciousFiles: List<String>,
        val riskLevel: RiskLevel,
        val nativeUnavailable: Boolean = false
    )

    /**
     * Uses the same condition as the HIGH branch of scanInternal, but calls both native checks
     * again on every call rather than reading lastReport.
     */
    fun isHighRisk(): Boolean {
        return detectXposed() || detectFrida()
    }

    @Volatile
    var lastReport: TamperReport? = null
        private set

    fun scan(): TamperReport {
        SDKLogger.d("Tamper") { "scanning environment (native=${NativeBridge.available})" }
        val report = scanInternal()
        lastReport = report
        SDKLogger.i("Tamper") {
            "scan done — risk=${report.riskLevel}, emulator=${report.isEmulator}, " +
                    "xposed=${report.isXposed}, frida=${report.isFrida}, " +
                    "root=${report.isRooted}, nativeUnavailable=${report.nativeUnavailable}"
        }
        return report
    }

    private fun scanInternal(): TamperReport {
        // Without the native library no check runs. The report is fixed at MEDIUM with every flag
        // false and nativeUnavailable set, so callers can tell an inconclusive scan from a clean
        // one.
        if (!NativeBridge.available) {
            SDKLogger.w("Tamper") { "native SO unavailable — treating as MEDIUM/INCONCLUSIVE (not HIGH)" }
            return TamperReport(
                isEmulator = false,
                isXposed = false,
                isFrida = false,
                isRooted = false,
                isDebuggable = false,
                suspiciousFiles = listOf("native_unavailable"),
                riskLevel = RiskLevel.MEDIUM,
                nativeUnavailable = true
            )
        }

        val emul = DeviceInfo.isEmulator()
        val xposed = detectXposed()
        val frida = detectFrida()
        val root = detectRoot()
        val debug = isDebuggable()

        val suspicious = mutableListOf<String>()
        if (emul) suspicious.add("emulator")
        if (xposed) suspicious.add("xposed")
        if (frida) suspicious.add("frida")
        if (root) suspicious.add("root")
        if (debug) suspicious.add("debuggable")

        // The first matching branch wins. For example, root plus emulator gives MEDIUM, root alone
        // falls through to CLEAN, and any Xposed or Frida hit gives HIGH whatever else is set.
        val risk = when {
            xposed || frida -> RiskLevel.HIGH
            root && emul -> RiskLevel.MEDIUM
            debug || emul -> RiskLevel.LOW
            else -> RiskLevel.CLEAN
        }

        return TamperReport(
            isEmulator = emul,
            isXposed = xposed,
            isFrida = frida,
            isRooted = root,
            isDebuggable = debug,
            suspiciousFiles = suspicious,
            riskLevel = risk
        )
    }

    fun isDebuggable(): Boolean {
        val nativeDebuggable = NativeBridge.safeCall(false) { NativeBridge.tamperScanDebug() }

        if (nativeDebuggable) return true

        // Fall back to the system "USB debugging" setting
        return try {
            // ADB_ENABLED is read with a default of 0, and any exception from the lookup is
            // treated as not debuggable.
            val adbEnabled = Settings.Global.getInt(
                ContextProvider.context.contentResolver,
                Settings.Global.ADB_ENABLED, 0
            ) == 1
            adbEnabled
        } catch (_: Exception) {
            false
        }
    }

    fun detectRoot(): Boolean =
        NativeBridge.safeCall(false) { NativeBridge.tamperScanRoot() }

    fun detectXposed(): Boolean =
        NativeBridge.safeCall(false) { NativeBridge.tamperScanXposed() }

    fun detectFrida(): Boolean =
        NativeBridge.safeCall(false) { NativeBridge.tamperScanFrida() }
}
