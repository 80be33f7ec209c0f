/*
 * Bundles several no-argument Kotlin lambdas into one class and picks the body by the index given
 * at construction. Depending on the index, it logs the promoter state, returns a detector kernel,
 * builds kotlinx serializers for four navigation Route objects, opens a privacy page, returns an
 * ordered splash slot list or returns the light colour set.
 */
package app.di;

import android.util.Log;

import app.ads.AdCounter;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import app.splash.SplashCompanion;
import app.theme.AppColors;
import kotlinx.serialization.internal.ObjectSerializer;

import com.torrerix.pdfscanner.MainActivity;
import com.torrerix.pdfscanner.data.scanner.DocumentDetector;
import com.torrerix.pdfscanner.ui.navigation.Route;
import com.torrerix.pdfscanner.ui.screen.splash.SplashActivity;
import com.torrerix.publicsdk.PublicSDK;
import com.torrerix.publicsdk.privacy.PrivacyManager;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

public final class StartupTask implements Function0 {
	/**
	 * Fixed per instance; values 0 to 8 select a case, and any other value falls to the default
	 * branch.
	 */
	public final int index;

	public StartupTask(int index) {
		this.index = index;
	}

	@Override
	public final Object invoke() {
		switch (index) {
			case 0:
				{
					MainActivity.Companion companion = MainActivity.Companion;
					PublicSDK sdk = PublicSDK.INSTANCE;
					Log.i("MainActivity",
							"Promoter ready: enabled=" + sdk.getPromoter().isEnabled() + ", mode="
							+ sdk.getCurrentMode());
					return Unit.INSTANCE;
				}
			case 1:
				return DocumentDetector.getMorphKernel();
			case 2:
				// Each serializer gets the Route's serial name and its singleton instance, with an
				// empty annotation array.
				return new ObjectSerializer("com.torrerix.pdfscanner.ui.navigation.Route.CameraScan", Route.CameraScan.INSTANCE, new Annotation[0]);
			case 3:
				return new ObjectSerializer("com.torrerix.pdfscanner.ui.navigation.Route.Documents", Route.Documents.INSTANCE, new Annotation[0]);
			case 4:
				return new ObjectSerializer("com.torrerix.pdfscanner.ui.navigation.Route.FolderManager", Route.FolderManager.INSTANCE, new Annotation[0]);
			case 5:
				return new ObjectSerializer("com.torrerix.pdfscanner.ui.navigation.Route.Settings", Route.Settings.INSTANCE, new Annotation[0]);
			case 6:
				PrivacyManager.INSTANCE.openPrivacyPolicy();
				return Unit.INSTANCE;
			case 7:
				PrivacyManager.INSTANCE.openUserAgreement();
				return Unit.INSTANCE;
			case 8:
				{
					SplashCompanion companion = SplashActivity.Companion;
					// Alternates which splash slot comes first based on the counter's parity.
					int parity = AdCounter.count % 2;
					String fallback = "splash_second";
					String first;
					// Example: a count of 3 gives parity 1, so the list is splash_first then
					// splash_second; a count of 4 gives parity 0 and the reverse order. A negative
					// odd count yields -1 and takes the else branch.
					if (parity == 1) {
						first = "splash_first";
					} else {
						first = "splash_second";
					}
					// The second entry is whichever slot is not first, so both names appear
					// exactly once.
					return CollectionsKt.listOf(new String[]{first, !first.equals("splash_first") ? "splash_first" : fallback});
				}
			default:
				{
					AppColors.Companion.getClass();
					return AppColors.lightColors;
				}
		}
	}
}
