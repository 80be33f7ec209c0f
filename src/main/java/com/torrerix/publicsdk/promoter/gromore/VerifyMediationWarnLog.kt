/*
 * Supplies the multi-line diagnostic logged when isOpenMediationMap reports false, listing likely
 * causes.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object VerifyMediationWarnLog : () -> String {
    /**
     * The text is concatenated from literal segments with embedded newlines and indentation, so
     * each cause appears on its own line in the log output.
     */
    override fun invoke(): String =
        "verifyMediationEnabled ⚠️ — isOpenMediationMap=false(GroMore mediation map 为空)。\n" +
            "  此检查只反映 GroMore SDK 内部 map 状态,不能直接定位根因。常见原因:\n" +
            "    1. 当前 appId 在 GroMore 后台没勾任何广告源(连穿山甲都没勾)\n" +
            "    2. TTAdSdk.init 异常 / 未完成(检查相邻 log)\n" +
            "    3. mediation-sdk 类未正确加载(检查依赖 / ProGuard)\n" +
            "  注:\n" +
            "    - PublicSDK 强制 useMediation=true(无 opt-out),此项业务方无法干预\n" +
            "    - mediation-sdk 7.6.x 已内置穿山甲 adapter,无需单独 mediation-pangle-adapter"
}
