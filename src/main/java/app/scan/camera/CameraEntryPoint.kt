package app.scan.camera

import com.torrerix.pdfscanner.data.scanner.DocumentDetector
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.ExecutorService

// Entry point for Hilt
@EntryPoint
@InstallIn(SingletonComponent::class)
interface CameraEntryPoint {
    /** The edge detector (singleton id 0), initialized. */
    fun documentDetector(): DocumentDetector

    /** The single thread the analysis frames run on (singleton id 1). */
    fun cameraExecutor(): ExecutorService
}
