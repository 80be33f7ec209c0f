/*
 * Binds LoginProvider to WeChat by fixing the provider type and forwarding login to
 * handleWeChatAuth with activity first. enabled() stays unimplemented, so concrete subclasses must
 * supply it.
 */
package com.torrerix.publicsdk.auth.provider

import android.app.Activity
import com.torrerix.publicsdk.auth.model.LoginProviderType
import com.torrerix.publicsdk.auth.model.LoginResult

/**
 * WeChat login provider.
 *
 * [login] delegates to [handleWeChatAuth], which subclasses implement.
 */
abstract class AbstractWeChatLoginProvider : LoginProvider {

    override val provider: LoginProviderType = LoginProviderType.WECHAT

    override suspend fun login(appKey: String, activity: Activity?, deviceId: String?): Result<LoginResult> {
        return handleWeChatAuth(activity, appKey, deviceId)
    }

    /**
     * login returns this Result unchanged, and activity may be null.
     */
    abstract suspend fun handleWeChatAuth(activity: Activity?, appKey: String, deviceId: String?): Result<LoginResult>

}
