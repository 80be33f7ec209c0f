package core

import android.content.Context
import app.export.ExportRepositoryImpl

/**
 * The export screen's way to the export engine, built by ViewModelFactory.
 */
class Gate(val exportRepository: ExportRepositoryImpl, val context: Context)
