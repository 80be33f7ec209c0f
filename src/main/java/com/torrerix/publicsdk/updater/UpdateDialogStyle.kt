/*
 * Holds optional color and width overrides for the update dialog, where null means keep the SDK
 * default. Builder gathers the same three values through chained setters, and build copies them
 * into an immutable instance.
 */
package com.torrerix.publicsdk.updater

import androidx.annotation.ColorInt

/**
 * UpdateDialog 自定义样式（颜色与宽度）
 *
 * 字段使用 `null` 表示"沿用 SDK 默认值"。
 */
data class UpdateDialogStyle(
    @ColorInt val primaryColor: Int? = null,
    @ColorInt val dialogBgColor: Int? = null,
    val dialogWidthRatio: Float? = null,
) {
    companion object {
        fun Builder(): Builder = UpdateDialogStyle.Builder()
    }

    class Builder {
        private var primaryColor: Int? = null
        private var dialogBgColor: Int? = null
        private var dialogWidthRatio: Float? = null

        /**
         * Each setter returns the same Builder through apply so calls can chain, and any field
         * left unset stays null in the built style.
         */
        fun primaryColor(@ColorInt color: Int) = apply { this.primaryColor = color }
        fun dialogBgColor(@ColorInt color: Int) = apply { this.dialogBgColor = color }
        fun dialogWidthRatio(ratio: Float) = apply { this.dialogWidthRatio = ratio }

        fun build() = UpdateDialogStyle(
            primaryColor = primaryColor,
            dialogBgColor = dialogBgColor,
            dialogWidthRatio = dialogWidthRatio,
        )
    }
}
