/*
 * Adds the increment to the current daily count, so 4 and 1 give 5.
 */
package com.torrerix.publicsdk.promoter

private object PromoterManagerRecordImpressionNewDaily1 : (Int, Int) -> Int {
    override fun invoke(cur: Int, inc: Int): Int = cur + inc
}
