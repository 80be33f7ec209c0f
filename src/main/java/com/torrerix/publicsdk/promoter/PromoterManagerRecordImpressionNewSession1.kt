/*
 * Adds the increment to the current session count, so 2 and 1 give 3.
 */
package com.torrerix.publicsdk.promoter

private object PromoterManagerRecordImpressionNewSession1 : (Int, Int) -> Int {
    override fun invoke(cur: Int, inc: Int): Int = cur + inc
}
