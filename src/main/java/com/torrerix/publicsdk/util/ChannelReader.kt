/*
 * Works out the distribution channel string and reads Manifest metadata values. The package's
 * ApplicationInfo with metadata is fetched at most once, lazily and under a lock, and shared by
 * resolve, cachedMetaData and resolveWithManifest; a failed lookup is cached as null. resolve
 * prefers the caller's value, then Manifest metadata, then "unknown".
 */
package com.torrerix.publicsdk.util

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.torrerix.publicsdk.core.ContextProvider
import kotlin.LazyThreadSafetyMode

/** 渠道包身份解析工具 */
object ChannelReader {

    private val context get() = ContextProvider.context

    private val CHANNEL_META_KEYS = arrayOf("CHANNEL_VALUE", "CHANNEL")

    /**
     * Synchronized lazy means concurrent first callers trigger one package manager query; a null
     * result is kept, not retried.
     */
    private val cachedAppInfo: ApplicationInfo? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        readAppInfoOnce()
    }

    internal fun readAppInfoOnce(): ApplicationInfo? = runCatching {
        context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        )
    }.getOrNull()

    /**
     * 从 AndroidManifest 读取渠道号，按 CHANNEL_META_KEYS 顺序取第一个非空值
     */
    private fun readManifestChannel(): String? {
        val info = cachedAppInfo ?: return null
        val bundle = info.metaData ?: return null
        // Order matters: with both keys present and non-empty, CHANNEL_VALUE wins; an empty value
        // falls through to CHANNEL.
        for (key in CHANNEL_META_KEYS) {
            val value = bundle.getString(key)
            if (!value.isNullOrEmpty()) return value
        }
        return null
    }

    /** 缓存的 metaData Bundle */
    val cachedMetaData: Bundle?
        get() = cachedAppInfo?.metaData

    /**
     * 解析渠道号
     * @param manualChannel 手动设置的渠道号，非空且非"default"时优先使用
     */
    fun resolve(manualChannel: String): String {
        // 手动值优先
        if (manualChannel.isNotEmpty() && manualChannel != "default") {
            return manualChannel
        }
        // Manifest 渠道号
        try {
            val value = readManifestChannel()
            if (!value.isNullOrEmpty()) return value
        } catch (e: Exception) {
        }
        // Result is never empty: e.g. manual "default" with no Manifest key yields "unknown".
        return "unknown"
    }

    /**
     * 获取渠道号 + Manifest 中的友盟配置快照
     */
    fun resolveWithManifest(manualChannel: String): ManifestSnapshot {
        val channel = resolve(manualChannel)
        val bundle = cachedAppInfo?.metaData
        // Missing metadata gives empty strings, not null, for both Umeng fields.
        return ManifestSnapshot(
            channel = channel,
            umengAppKey = bundle?.getString("UMENG_APPKEY") ?: "",
            umengChannel = cachedAppInfo?.metaData?.getString("UMENG_CHANNEL") ?: ""
        )
    }

    /** 渠道号与友盟配置快照 */
    data class ManifestSnapshot(
        val channel: String,
        val umengAppKey: String,
        val umengChannel: String
    )
}
