package app.ui.export

import com.torrerix.pdfscanner.R

/** How the multi-page screen lays the pages out for export. */
enum class LayoutOption(val labelRes: Int) {
    MULTI_PAGE_PDF(R.string.multi_page_pdf)
}
