/*
 * Requests an interstitial ad under one of two placement names and logs an analytics event. invoke
 * goes through create to get a fresh instance bound to the same view model, then runs
 * invokeSuspend. invokeSuspend picks the placement from AdCounter.count and asks
 * PromoterAdsKt.loadInterstitial2 to load it, passing a ScheduleDocumentsAdsCallback tied to the
 * view model, then logs the request. The body never suspends, so each run finishes in one pass and
 * returns Unit.
 */
package app.documents.ui;

import app.ads.AdCounter;
import app.ads.PromoterAdsKt;
import app.analytics.Analytics;
import com.torrerix.pdfscanner.ads.AdManager;
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel;
import com.torrerix.pdfscanner.ui.screen.documents.ScheduleDocumentsAdsCallback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StartInterstitialAdEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocumentsViewModel viewModel;

    public StartInterstitialAdEffect(DocumentsViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a new instance, and only the view model carries over from the one that
        // created it.
        return new StartInterstitialAdEffect(this.viewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((StartInterstitialAdEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Alternates between the two placements by the parity of the counter
        String str = AdCounter.count % 2 == 1 ? "start_interstitial_first" : "start_interstitial_second";
        AdManager.SimpleCallback noopCallback = PromoterAdsKt.noopCallback;
        PromoterAdsKt.loadInterstitial2(str, new ScheduleDocumentsAdsCallback(this.viewModel));
        // The event is logged, with no parameters, once loadInterstitial2 returns. It marks that a
        // load was requested, not that an ad appeared.
        Analytics.INSTANCE.logEvent("ad_start_interstitial_requested", MapsKt.emptyMap());
        return Unit.INSTANCE;
    }
}
