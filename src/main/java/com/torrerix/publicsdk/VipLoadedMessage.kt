/*
 * Formats a log line showing the VIP level and active flag of a loaded status.
 */
package com.torrerix.publicsdk

import com.torrerix.publicsdk.user.model.VipStatus

internal class VipLoadedMessage(private val status: VipStatus) : () -> String {
    override fun invoke(): String =
        "vip status loaded — level=${status.vipLevel}, active=${status.isVipActive}"
}
