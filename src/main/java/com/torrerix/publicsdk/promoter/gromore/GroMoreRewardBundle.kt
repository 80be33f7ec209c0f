/*
 * Reads an int or String from an untyped reward extra by reflectively calling its getInt or
 * getString; a null extra or a missing method yields null.
 */
package com.torrerix.publicsdk.promoter.gromore

/**
 * 从奖励回调的 `extra`(Bundle)中经反射读取字段 —— 无编译期依赖。
 * extra 为 null、方法不存在或类型不符时返回 null。
 */
internal object GroMoreRewardBundle {

    fun int(extra: Any?, key: String): Int? {
        if (extra == null) return null
        return try {
            // The lookup passes a default of 0 to getInt(key, 0), so a key absent from a Bundle
            // returns 0 rather than null.
            extra.javaClass.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                .invoke(extra, key, 0) as? Int
        } catch (_: ReflectiveOperationException) {
            null
        }
    }

    fun string(extra: Any?, key: String): String? {
        if (extra == null) return null
        return try {
            extra.javaClass.getMethod("getString", String::class.java)
                .invoke(extra, key) as? String
        } catch (_: ReflectiveOperationException) {
            null
        }
    }
}
