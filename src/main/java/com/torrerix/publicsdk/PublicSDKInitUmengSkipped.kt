package com.torrerix.publicsdk

/**
 * `Umeng preInit skipped — no umengAppKey configured`
 */
internal object PublicSDKInitUmengSkipped : () -> String {
    /**
     * Fixed text; the message never includes any key value.
     */
    override fun invoke(): String = "Umeng preInit skipped — no umengAppKey configured"
}
