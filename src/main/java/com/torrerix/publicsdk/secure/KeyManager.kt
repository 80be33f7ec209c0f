/*
 * Supplies the AES key kept under a fixed alias in the Android Keystore and creates it on first
 * use. getOrCreateAesKey checks for the alias and either reads the stored entry or generates a
 * 256-bit GCM key, which the Keystore persists under that alias, so later calls return that same
 * key.
 */
package com.torrerix.publicsdk.secure

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import com.torrerix.publicsdk.core.ContextProvider
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Android Keystore 密钥管理类
 */
internal object KeyManager {

    private const val KEYSTORE_PROVIDER = "AndroidKeyStore"
    private const val AES_KEY_ALIAS = "public_sdk_aes_key"
    private val prefs: SharedPreferences by lazy {
        ContextProvider.context.getSharedPreferences("public_sdk_secure_prefs", Context.MODE_PRIVATE)
    }

    /**
     * 获取或创建 AES 密钥（存储在 AndroidKeyStore 中）
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getOrCreateAesKey(): SecretKey {
        // The AndroidKeyStore must be loaded before it can be queried, and it takes no stream or
        // password, hence null.
        val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER).apply { load(null) }

        return if (keyStore.containsAlias(AES_KEY_ALIAS)) {
            // 已存在 => 直接读取
            val entry = keyStore.getEntry(AES_KEY_ALIAS, null) as KeyStore.SecretKeyEntry
            // The cast expects a secret-key entry under the alias; any other entry type there
            // throws ClassCastException.
            entry.secretKey
        } else {
            // 不存在 => 新建
            generateAesKey()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun generateAesKey(): SecretKey {
        val keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_PROVIDER)
        // The key is limited to GCM with no padding, which matches AES/GCM/NoPadding in
        // AesEncryptor; using it with other modes fails when the cipher is initialised.
        val spec = KeyGenParameterSpec.Builder(
            AES_KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()

        keyGen.init(spec)
        return keyGen.generateKey()
    }

}
