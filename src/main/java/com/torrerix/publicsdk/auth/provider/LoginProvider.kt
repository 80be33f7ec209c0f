package com.torrerix.publicsdk.auth.provider

import android.app.Activity
import com.torrerix.publicsdk.auth.model.LoginProviderType
import com.torrerix.publicsdk.auth.model.LoginResult

/**
 * Abstract login provider.
 */
interface LoginProvider {
    /**
     * Fixed tag identifying which provider type this implementation serves.
     */
    val provider: LoginProviderType
    /**
     * AbstractWeChatLoginProvider's login does not consult this flag.
     */
    fun enabled(): Boolean

    /**
     * @param appKey  Application key
     * @param activity Host activity
     * @param deviceId Device identifier
     */
    suspend fun login(appKey: String, activity: Activity?, deviceId: String?): Result<LoginResult>
}
