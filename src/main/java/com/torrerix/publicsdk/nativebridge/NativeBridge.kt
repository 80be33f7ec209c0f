package com.torrerix.publicsdk.nativebridge

import com.torrerix.publicsdk.util.SDKLogger

/**
 * JNI 桥接入口。所有 NDK 能力都在这里集中暴露。
 *
 * `System.loadLibrary` 失败时 [loaded] 为 `false`；之后某个 JNI 调用抛出
 * `UnsatisfiedLinkError` 时，[safeCall] 会把 [loaded] 降级为 `false`，
 * 此后所有经 [safeCall] 的调用直接返回调用方提供的兜底值。
 */
internal object NativeBridge {

    private const val LIB_NAME = "aoee_sdk"

    /**
     * 当前进程的 native 库是否可用。
     *
     * 运行时可变：加载成功后若某次 JNI 调用抛出 `UnsatisfiedLinkError`，会被降级为 `false`。
     */
    @PublishedApi
    @JvmField
    @Volatile
    internal var loaded: Boolean = false

    /** 对外只读 alias。语义同 [loaded]。 */
    val available: Boolean get() = loaded

    init {
        try {
            System.loadLibrary(LIB_NAME)
            loaded = true
            // 加载成功后记录 native 库版本
            SDKLogger.i("Native") {
                val ver = if (loaded) {
                    try {
                        nativeVersion()
                    } catch (e: UnsatisfiedLinkError) {
                        loaded = false
                        SDKLogger.w("Native") {
                            "JNI call after successful load threw UnsatisfiedLinkError; degrading"
                        }
                        ""
                    }
                } else {
                    ""
                }
                "loaded lib${LIB_NAME}.so, version=${ver}"
            }
        } catch (e: Throwable) {
            loaded = false
            SDKLogger.e("Native") {
                "failed to load lib${LIB_NAME}.so: ${e.javaClass.simpleName}: ${e.message}. " +
                    "JNI methods will fall back to default values; SDK will still work " +
                    "for all business APIs."
            }
        }
    }

    @JvmStatic
    external fun tamperScanDebug(): Boolean

    @JvmStatic
    external fun tamperScanRoot(): Boolean

    @JvmStatic
    external fun tamperScanFrida(): Boolean

    @JvmStatic
    external fun tamperScanXposed(): Boolean

    /** `nativeVersion`：native 库的版本字符串，用于加载日志。 */
    @JvmStatic
    external fun nativeVersion(): String

    @JvmStatic
    external fun nativeBaseUrl(): String

    @JvmStatic
    external fun nativeIsLoaded(): Boolean

    /** `verifyApkSignature`：由 native 侧比对 `actualSha256Hex` 与 `expectedSha256Hex`。 */
    @JvmStatic
    external fun verifyApkSignature(
        actualSha256Hex: String,
        expectedSha256Hex: String,
    ): Boolean

    /**
     * JNI 调用包装器。
     *
     * - [loaded] == false → 直接返回 [default]
     * - [loaded] == true → 执行 [block]；抛出 UnsatisfiedLinkError 时 loaded=false 并返回 [default]
     */
    inline fun <T> safeCall(default: T, block: () -> T): T {
        if (!loaded) return default
        return try {
            block()
        } catch (e: UnsatisfiedLinkError) {
            loaded = false
            SDKLogger.w("Native") {
                "JNI call after successful load threw UnsatisfiedLinkError; degrading"
            }
            default
        }
    }

}
