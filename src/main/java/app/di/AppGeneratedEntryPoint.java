/*
 * Method-less entry point installed in the singleton component for PdfScannerApp;
 * PdfScannerAppBase casts the application component to it during onCreate.
 */
package app.di;

import com.torrerix.pdfscanner.PdfScannerApp;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = PdfScannerApp.class)
@GeneratedEntryPoint
public interface AppGeneratedEntryPoint {
}
