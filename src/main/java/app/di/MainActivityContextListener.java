/*
 * Runs injection for a Hilt_MainActivity once, when the activity's context first becomes
 * available: it sets the activity's injected flag, then fetches the activity component as
 * ActivityGeneratedEntryPoint.
 */
package app.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.torrerix.pdfscanner.Hilt_MainActivity;
import com.torrerix.pdfscanner.MainActivity;

import dagger.hilt.internal.UnsafeCasts;

public final class MainActivityContextListener implements OnContextAvailableListener {
	public final Hilt_MainActivity activity;

	public MainActivityContextListener(Hilt_MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onContextAvailable(Context context) {
		Hilt_MainActivity hiltActivity = this.activity;
		// The flag is set before the component is fetched, so any later context callback skips
		// this block.
		if (!hiltActivity.injected) {
			hiltActivity.injected = true;
			ActivityGeneratedEntryPoint entryPoint = (ActivityGeneratedEntryPoint) hiltActivity.generatedComponent();
			MainActivity mainActivity = (MainActivity) UnsafeCasts.unsafeCast(hiltActivity);
			// Calling getClass makes a null component fail here with a NullPointerException.
			entryPoint.getClass();
		}
	}
}
