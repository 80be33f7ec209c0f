package com.torrerix.publicsdk.secure

import android.os.Build
import androidx.annotation.RequiresApi
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM 对称加密工具类
 */
internal object AesEncryptor {

    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val GCM_TAG_LENGTH = 128 // 16 bytes
    private const val IV_LENGTH = 12       // GCM 推荐 12 bytes

    /**
     * 使用 AES-GCM 解密
     * @param encryptedText Base64 编码的 iv+密文
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun decrypt(encryptedText: String, key: SecretKey): String {
        val combined = Base64.getDecoder().decode(encryptedText)

        val iv = combined.copyOfRange(0, IV_LENGTH)
        val cipherText = combined.copyOfRange(IV_LENGTH, combined.size)

        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(GCM_TAG_LENGTH, iv))
        val plainBytes = cipher.doFinal(cipherText)
        return String(plainBytes)
    }

    /**
     * 使用 AES-GCM 加密
     * @return Base64 编码的密文，前 12 字节为 IV
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun encrypt(plainText: String, key: SecretKey): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val iv = cipher.iv  // 12 bytes，随机生成
        val cipherText = cipher.doFinal(plainText.toByteArray())

        // iv + cipherText 拼在一起
        val combined = iv + cipherText
        return Base64.getEncoder().encodeToString(combined)
    }

    /**
     * 使用字节数组密钥解密
     * @param encryptedText Base64 编码的 iv+密文
     * @param keyBytes 字节数组格式的密钥
     * @return 解密后的明文
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun decrypt(encryptedText: String, keyBytes: ByteArray): String {
        val key = SecretKeySpec(keyBytes, "AES")
        return decrypt(encryptedText, key)
    }

    /**
     * 使用字节数组密钥加密
     * @param plainText 明文
     * @param keyBytes 字节数组格式的密钥
     * @return Base64 编码的密文，前 12 字节为 IV
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun encrypt(plainText: String, keyBytes: ByteArray): String {
        val key = SecretKeySpec(keyBytes, "AES")
        return encrypt(plainText, key)
    }

    /**
     * 生成随机的 32 字节 AES-256 密钥
     */
    fun generateKeyBytes(): ByteArray {
        val key = ByteArray(32)
        val random = SecureRandom()
        random.nextBytes(key)
        return key
    }
}
