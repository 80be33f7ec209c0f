package com.torrerix.publicsdk.auth.model

/** 登录来源标识 */
enum class LoginProviderType {
    /**
     * Declaration order sets ordinals, so add new entries at the end.
     */
    SMS,        // 手机号+短信验证码
    WECHAT,     // 微信
    ALIPAY,     // 支付宝
    QQ,         // QQ
    ONEKEY,     // 本机号码一键登录
}
