package com.torrerix.publicsdk.auth.model

import com.torrerix.publicsdk.user.model.VipStatus

/** 统一账户信息 */
data class AccountInfo(
    val id: Long,
    val phone: String? = null,
    val wechatUnionid: String? = null,
    val wechatNickname: String? = null,
    val wechatAvatar: String? = null,
    val vipLevel: Int = 0,
    val vipExpireAt: String? = null,
    val isVipActive: Boolean = false,
) {
    /** 便捷转换：AccountInfo → VipStatus */
    fun toVipStatus(deviceId: String = ""): VipStatus = VipStatus(
        vipLevel = vipLevel,
        vipLevelName = if (vipLevel > 0) "VIP" else "普通用户",
        isVipActive = isVipActive,
        vipExpireAt = vipExpireAt,
        deviceId = deviceId,
        accountId = id
    )
}
