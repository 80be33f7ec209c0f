/*
 * Coroutine body that requests the export interstitial ad once the observed UI state holds an
 * export result. create copies the captured activity and state into a fresh instance for each run,
 * and invoke calls create and then invokeSuspend directly. invokeSuspend finishes without
 * suspending, so each launch runs the check exactly once.
 */
package app.ui.export;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.State;

import app.ads.PromoterAdsKt;

import com.torrerix.pdfscanner.ui.screen.export.InterstitialCallback;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ExportInterstitialAd extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ComponentActivity activity;
    public final State uiState;

    public ExportInterstitialAd(ComponentActivity componentActivity, State state, Continuation continuation) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, continuation);
        this.activity = componentActivity;
        this.uiState = state;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ExportInterstitialAd(this.activity, this.uiState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // invoke returns Unit regardless of what invokeSuspend returns.
        ExportInterstitialAd exportInterstitialAd = (ExportInterstitialAd) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        exportInterstitialAd.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if this body was resumed with a failure result instead of starting normally.
        ResultKt.throwOnFailure(obj);
        // Nothing happens while the export result is null or the activity is null. Otherwise the
        // ad is requested under the key "export_interstitial", with a callback bound to this
        // activity.
        if (((ExportUiState) this.uiState.getValue()).getExportResult() != null) {
            ComponentActivity componentActivity = this.activity;
            if (componentActivity != null) {
                PromoterAdsKt.loadInterstitial("export_interstitial", new InterstitialCallback(componentActivity));
            }
        }
        return Unit.INSTANCE;
    }
}
