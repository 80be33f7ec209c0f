/*
 * Answers the GroMore SDK's privacy queries from an AdPrivacyConfig. The five device-permission
 * checks forward straight to config fields. The mediation privacy object is a
 * java.lang.reflect.Proxy built on each request. Its handler matches only on method name, so
 * interface methods with other names, including equals, hashCode and toString, fall through to
 * defaultForPrimitive. If building the proxy fails, the failure is logged and the SDK receives
 * null.
 */
package com.torrerix.publicsdk.promoter.gromore

import com.torrerix.publicsdk.promoter.model.AdPrivacyConfig
import com.torrerix.publicsdk.util.SDKLogger
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig

import java.lang.reflect.Proxy

/**
 * GroMore(穿山甲)SDK 隐私控制器。
 *
 * 实现 [TTCustomController],各隐私权限开关取自 [AdPrivacyConfig];
 * [getMediationPrivacyConfig] 返回经 dynamic proxy 生成的 [IMediationPrivacyConfig](见 [createMediationPrivacyConfig])。
 */
class GroMorePrivacyController(
    private val config: AdPrivacyConfig,
) : TTCustomController() {

    /**
     * 动态代理实现 [IMediationPrivacyConfig]:已知方法按 config 返回,其余方法
     * fallback 到 [defaultForPrimitive](基础类型零值 + 引用类型 null)。创建失败时返回 null。
     */
    private fun createMediationPrivacyConfig(): IMediationPrivacyConfig? = try {
        // The try only covers building the proxy; exceptions thrown later inside the handler, when
        // the SDK calls a method, are not caught here.
        Proxy.newProxyInstance(
            IMediationPrivacyConfig::class.java.classLoader,
            arrayOf(IMediationPrivacyConfig::class.java)
        ) { _, method, _ ->
            when (method.name) {
                "getCustomDevImeis",
                "getCustomAppList" -> emptyList<String>()
                "isProgrammaticRecommend" -> config.programmaticRecommend
                "isCanUseOaid" -> config.canUseOaid
                "isLimitPersonalAds" -> config.limitPersonalAds
                // 其余方法:基础类型零值 + 引用类型 null
                else -> defaultForPrimitive(method.returnType)
            }
        } as IMediationPrivacyConfig
    } catch (e: Throwable) {
        SDKLogger.w("Privacy", CreateMediationPrivacyConfigErrorLog(e))
        null
    }

    /** 基础类型零值 + 引用类型 null。 */
    private fun defaultForPrimitive(returnType: Class<*>): Any? = when (returnType) {
        // A primitive return needs a boxed value of the exact type, because a null handler result
        // for a primitive method throws on unboxing; for example, hashCode yields 0.
        Boolean::class.javaPrimitiveType -> false
        Int::class.javaPrimitiveType -> 0
        Long::class.javaPrimitiveType -> 0L
        Short::class.javaPrimitiveType -> 0.toShort()
        Byte::class.javaPrimitiveType -> 0.toByte()
        Double::class.javaPrimitiveType -> 0.0
        Float::class.javaPrimitiveType -> 0f
        Char::class.javaPrimitiveType -> 0.toChar()
        else -> if (returnType.isPrimitive) 0 else null
    }

    override fun getMediationPrivacyConfig(): IMediationPrivacyConfig? = createMediationPrivacyConfig()

    override fun isCanUseAndroidId(): Boolean = config.canUseAndroidId
    override fun isCanUseLocation(): Boolean = config.canUseLocation
    override fun isCanUsePhoneState(): Boolean = config.canUsePhoneState
    override fun isCanUseWifiState(): Boolean = config.canUseWifiState
    override fun isCanUseWriteExternal(): Boolean = config.canUseWriteExternal
}
