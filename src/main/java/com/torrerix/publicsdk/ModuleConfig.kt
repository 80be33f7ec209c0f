package com.torrerix.publicsdk

  /**
 * 模块启用配置
 *
 * 用于精细化控制SDK中各个功能模块的启用/禁用状态。允许开发者根据项目需求选择性启用特定模块。
 *
 * ## 用法示例
 * ```kotlin
 * val config = ModuleConfig(
 *     authEnabled = true,
 *     oaidEnabled = true,
 *     fingerprintEnabled = true,
 *     privacyEnabled = false  // 禁用隐私模块
 * )
 * ```
 *
 * @property authEnabled 认证模块
 * @property oaidEnabled OAID/广告ID 模块
 * @property fingerprintEnabled 指纹模块
 * @property privacyEnabled 隐私模块
 * @property reporterEnabled 数据上报模块
 * @property promoterEnabled 推广/归因模块
 * @property configEnabled 配置拉取模块
 * @property updaterEnabled 版本检查模块
 * @property crashEnabled 崩溃捕获模块
 * @property behaviorEnabled 行为分析模块
 * @property feedbackEnabled 反馈模块
 * @property checkinEnabled 签到模块
 * @property vipStatusEnabled VIP状态模块
 * @property pushEnabled 推送模块
 * @property eventTrackerEnabled 事件追踪模块
 * @property loginEnabled 登录模块
 * @property payEnabled 支付模块
 * @property runtimeConfigEnabled 运行时配置模块
 * @property tamperEnabled 防篡改模块
 * @property tamperReportEnabled 防篡改上报模块
 * @property tamperDegradeOnHighRisk 高风险时降级功能
 * @property moderationEnabled 内容审核模块
 */
data class ModuleConfig(
    val authEnabled: Boolean = true,
    val oaidEnabled: Boolean = true,
    val fingerprintEnabled: Boolean = true,
    val privacyEnabled: Boolean = true,
    val reporterEnabled: Boolean = true,
    val promoterEnabled: Boolean = true,
    val configEnabled: Boolean = true,
    val updaterEnabled: Boolean = true,
    val crashEnabled: Boolean = true,
    val behaviorEnabled: Boolean = true,
    val feedbackEnabled: Boolean = true,
    val checkinEnabled: Boolean = true,
    val vipStatusEnabled: Boolean = true,
    val pushEnabled: Boolean = true,
    val eventTrackerEnabled: Boolean = true,
    val loginEnabled: Boolean = true,
    val payEnabled: Boolean = true,
    val runtimeConfigEnabled: Boolean = true,
    val tamperEnabled: Boolean = true,
    val tamperReportEnabled: Boolean = true,
    val tamperDegradeOnHighRisk: Boolean = false,
    val moderationEnabled: Boolean = false
)
