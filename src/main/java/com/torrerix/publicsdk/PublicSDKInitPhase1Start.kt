/*
 * Holds the log line for the start of Phase 1, built from the SDKSettings fields and PublicSDK's
 * channel state.
 */
package com.torrerix.publicsdk

/**
 * Phase 1 起点日志。
 *
 * 记录 SDK 启动配置字段，同时输出 settings.channel 与 [PublicSDK.resolvedChannel]。
 */
internal class PublicSDKInitPhase1Start(
    private val settings: SDKSettings,
) : () -> String {
    override fun invoke(): String {
        val appId = settings.appId
        val appName = settings.appName
        val channel = settings.channel
        // This is read from shared PublicSDK state when the message is built, not when the object
        // is created, so it can differ from settings.channel.
        val resolved = PublicSDK.resolvedChannel
        val version = settings.appVersion
        val versionCode = settings.versionCode
        return """Phase 1 start — appId=$appId, appName=$appName, channel=$channel""" +
            """, resolved=$resolved, version=$version, versionCode=$versionCode"""
    }
}
