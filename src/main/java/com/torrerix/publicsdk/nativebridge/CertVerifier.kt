/*
 * Reads the running APK's signing digest and writes it to the debug log, with a note when the
 * digest cannot be read.
 */
package com.torrerix.publicsdk.nativebridge

import com.torrerix.publicsdk.util.AppInfo
import com.torrerix.publicsdk.util.SDKLogger

/**
 * APK 证书指纹检查。
 *
 * 只读取当前 APK 签名并写调试日志（仅供参考），不做任何比对；`verify()` 始终返回 true。
 */
internal object CertVerifier {

    fun verify(): Boolean {
        val sig = AppInfo.signingSha256Hex()
        if (sig == null) {
            SDKLogger.d("CertVerifier") { "could not read current APK signature (skipping)" }
        } else {
            // Only the first eight characters of the digest reach the log.
            SDKLogger.d("CertVerifier") {
                "current signature: ${sig.take(8)}... (informational only)"
            }
        }
        return true
    }
}
