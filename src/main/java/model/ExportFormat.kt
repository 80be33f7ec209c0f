package model

import com.torrerix.pdfscanner.R

/** The file formats the export screen offers. */
enum class ExportFormat(val labelRes: Int) {
    PDF(R.string.multi_page_pdf)
}
