package model

import com.torrerix.pdfscanner.R

/** The page filters; the name is what a page stores as its applied filter. */
enum class FilterType(val labelRes: Int) {
    ORIGINAL(R.string.filter_original),
    GRAYSCALE(R.string.filter_grayscale),
    BLACK_WHITE(R.string.filter_black_white),
    ENHANCED(R.string.filter_enhanced)
}
