/*
 * Application base that owns the app-wide Hilt component manager and runs member injection once in
 * onCreate, before the platform's own onCreate. componentManager and generatedComponent both hand
 * out the same ApplicationComponentManager and the component it builds.
 */
package app.di;

import android.app.Application;

import app.lambdas.IndexedLambda;

import com.torrerix.pdfscanner.PdfScannerApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PdfScannerAppBase extends Application implements GeneratedComponentManagerHolder {
	public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new IndexedLambda(this, 16));
	public boolean initialized = false;

	@Override
	public final GeneratedComponentManager componentManager() {
		return this.componentManager;
	}

	@Override
	public final Object generatedComponent() {
		return this.componentManager.generatedComponent();
	}

	@Override
	public void onCreate() {
		// The flag keeps injection to a single run even if onCreate is entered again.
		if (!this.initialized) {
			this.initialized = true;
			AppGeneratedEntryPoint entryPoint = (AppGeneratedEntryPoint) this.componentManager.generatedComponent();
			PdfScannerApp app = (PdfScannerApp) UnsafeCasts.unsafeCast(this);
			// getClass turns a null component into an immediate NullPointerException.
			entryPoint.getClass();
		}
		super.onCreate();
	}
}
