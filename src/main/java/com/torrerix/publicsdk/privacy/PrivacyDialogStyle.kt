/*
 * Holds optional overrides for a privacy consent dialog: texts, ARGB colors, text sizes, a width
 * ratio and a custom layout resource. Every property defaults to null, meaning "not set", and this
 * code applies no fallback. Callers either use the data class constructor with named arguments or
 * chain setters on Builder and call build(), which copies each builder field into the property of
 * the same name. Nothing here validates values or links one property to another; reading and
 * applying the style happens elsewhere.
 */
package com.torrerix.publicsdk.privacy

import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.torrerix.publicsdk.privacy.PrivacyDialogStyle.Builder as StyleBuilder

/**
 * Being a data class, it gets equals, hashCode and copy over all properties, so copy(titleText =
 * "X") gives a variant that keeps every other override unchanged.
 */
data class PrivacyDialogStyle(
    val titleText: String? = null,
    val descriptionText: String? = null,
    val bottomText: String? = null,
    val privacyCheckText: String? = null,
    val agreementCheckText: String? = null,
    val agreeButtonText: String? = null,
    val rejectButtonText: String? = null,
    @param:ColorInt val titleColor: Int? = null,
    @param:ColorInt val descriptionColor: Int? = null,
    @param:ColorInt val checkTextColor: Int? = null,
    @param:ColorInt val agreeButtonTextColor: Int? = null,
    @param:ColorInt val agreeButtonBgColor: Int? = null,
    @param:ColorInt val rejectButtonTextColor: Int? = null,
    @param:ColorInt val rejectButtonBgColor: Int? = null,
    @param:ColorInt val dialogBgColor: Int? = null,
    @param:ColorInt val privacyLinkColor: Int? = null,
    @param:ColorInt val agreementLinkColor: Int? = null,

    @param:ColorInt val primaryColor: Int? = null,

    val titleTextSizeSp: Float? = null,
    val descriptionTextSizeSp: Float? = null,
    val checkTextSizeSp: Float? = null,

    val dialogWidthRatio: Float? = null,

    @param:LayoutRes val customLayoutRes: Int? = null,
) {

    /**
     * Mutable accumulator with no synchronization. Each setter stores its argument and returns
     * this same Builder through apply, so calls chain. Calling a setter twice keeps the last
     * value. Setters take non-null arguments, so a field can't be set back to null once set.
     */
    class Builder {
        private var titleText: String? = null
        private var descriptionText: String? = null
        private var bottomText: String? = null
        private var privacyCheckText: String? = null
        private var agreementCheckText: String? = null
        private var agreeButtonText: String? = null
        private var rejectButtonText: String? = null
        private var titleColor: Int? = null
        private var descriptionColor: Int? = null
        private var checkTextColor: Int? = null
        private var agreeButtonTextColor: Int? = null
        private var agreeButtonBgColor: Int? = null
        private var rejectButtonTextColor: Int? = null
        private var rejectButtonBgColor: Int? = null
        private var dialogBgColor: Int? = null
        private var privacyLinkColor: Int? = null
        private var agreementLinkColor: Int? = null

        /**
         * Stored like the other colors; build() derives none of the specific colors from it.
         */
        private var primaryColor: Int? = null

        /**
         * The sizes are plain Floats with no unit conversion or range check here; the sp meaning
         * comes only from the names.
         */
        private var titleTextSizeSp: Float? = null
        private var descriptionTextSizeSp: Float? = null
        private var checkTextSizeSp: Float? = null

        /**
         * Passed through unclamped, so 0.85f reaches the style exactly as given, as does any value
         * outside 0..1.
         */
        private var dialogWidthRatio: Float? = null

        /**
         * LayoutRes is a lint-only marker; the int is stored as given, with no check that such a
         * layout exists.
         */
        private var customLayoutRes: Int? = null

        fun titleText(text: String) = apply { this.titleText = text }
        fun descriptionText(text: String) = apply { this.descriptionText = text }
        fun bottomText(text: String) = apply { this.bottomText = text }
        fun privacyCheckText(text: String) = apply { this.privacyCheckText = text }
        fun agreementCheckText(text: String) = apply { this.agreementCheckText = text }
        fun agreeButtonText(text: String) = apply { this.agreeButtonText = text }
        fun rejectButtonText(text: String) = apply { this.rejectButtonText = text }
        fun titleColor(@ColorInt color: Int) = apply { this.titleColor = color }
        fun descriptionColor(@ColorInt color: Int) = apply { this.descriptionColor = color }
        fun checkTextColor(@ColorInt color: Int) = apply { this.checkTextColor = color }
        fun agreeButtonTextColor(@ColorInt color: Int) = apply { this.agreeButtonTextColor = color }
        fun agreeButtonBgColor(@ColorInt color: Int) = apply { this.agreeButtonBgColor = color }
        fun rejectButtonTextColor(@ColorInt color: Int) = apply { this.rejectButtonTextColor = color }
        fun rejectButtonBgColor(@ColorInt color: Int) = apply { this.rejectButtonBgColor = color }
        fun dialogBgColor(@ColorInt color: Int) = apply { this.dialogBgColor = color }
        fun privacyLinkColor(@ColorInt color: Int) = apply { this.privacyLinkColor = color }
        fun agreementLinkColor(@ColorInt color: Int) = apply { this.agreementLinkColor = color }
        fun primaryColor(@ColorInt color: Int) = apply { this.primaryColor = color }

        fun titleTextSizeSp(size: Float) = apply { this.titleTextSizeSp = size }
        fun descriptionTextSizeSp(size: Float) = apply { this.descriptionTextSizeSp = size }
        fun checkTextSizeSp(size: Float) = apply { this.checkTextSizeSp = size }

        fun dialogWidthRatio(ratio: Float) = apply { this.dialogWidthRatio = ratio }

        fun customLayoutRes(@LayoutRes layoutRes: Int) = apply { this.customLayoutRes = layoutRes }

        /**
         * Returns a new instance on each call from the current field values. All fields are
         * immutable types, so later setter calls on this builder don't change styles already
         * built, and one builder can produce several variants.
         */
        fun build(): PrivacyDialogStyle {
            return PrivacyDialogStyle(
                titleText = titleText,
                descriptionText = descriptionText,
                bottomText = bottomText,
                privacyCheckText = privacyCheckText,
                agreementCheckText = agreementCheckText,
                agreeButtonText = agreeButtonText,
                rejectButtonText = rejectButtonText,
                titleColor = titleColor,
                descriptionColor = descriptionColor,
                checkTextColor = checkTextColor,
                agreeButtonTextColor = agreeButtonTextColor,
                agreeButtonBgColor = agreeButtonBgColor,
                rejectButtonTextColor = rejectButtonTextColor,
                rejectButtonBgColor = rejectButtonBgColor,
                dialogBgColor = dialogBgColor,
                privacyLinkColor = privacyLinkColor,
                agreementLinkColor = agreementLinkColor,
                primaryColor = primaryColor,

                titleTextSizeSp = titleTextSizeSp,
                descriptionTextSizeSp = descriptionTextSizeSp,
                checkTextSizeSp = checkTextSizeSp,

                dialogWidthRatio = dialogWidthRatio,

                customLayoutRes = customLayoutRes
            )
        }
    }

    /**
     * Each call returns a fresh, empty Builder; separate calls share no state.
     */
    companion object {
        // Calls the nested class constructor through the alias, not this function itself.
        fun Builder(): Builder = StyleBuilder()
    }
}
