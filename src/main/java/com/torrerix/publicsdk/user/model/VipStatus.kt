/*
 * VIP and identity state for a device; all fields default, so a no-argument instance means level
 * 0, inactive, no expiry.
 */
package com.torrerix.publicsdk.user.model

data class VipStatus(
    val vipLevel: Int = 0,
    val vipLevelName: String = "普通用户",
    val isVipActive: Boolean = false,
    val vipExpireAt: String? = null,
    val deviceId: String = "",
    val accountId: Long? = null,
    val phone: String? = null,
    val wechatNickname: String? = null,
    val firstSeenAt: String? = null,
    val lastSeenAt: String? = null,
    val channel: String? = null
)
