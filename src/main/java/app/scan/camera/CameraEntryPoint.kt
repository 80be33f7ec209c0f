package app.scan.camera

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

// Entry point for Hilt
@EntryPoint
@InstallIn(SingletonComponent::class)
interface CameraEntryPoint {
}
