package app.documents.ui;

import app.ads.AdCounter;
import app.ads.PromoterAdsKt;
import app.analytics.Analytics;
import com.torrerix.pdfscanner.ads.AdManager$NoopCallback$1;
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel;
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel$scheduleDocumentsAds$1$1;

import kotlin.jvm.functions.Function2;

/**
 * Requests a start interstitial for the view model and logs the request.
 */
public final class StartInterstitialAdEffect extends L2.i implements Function2 {
    public final DocumentsViewModel viewModel;

    public StartInterstitialAdEffect(DocumentsViewModel viewModel, J2.d continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    /**
     * Each launch gets a new instance bound to the same view model.
     */
    @Override
    public final J2.d create(Object value, J2.d continuation) {
        return new StartInterstitialAdEffect(this.viewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((StartInterstitialAdEffect) create((c3.y_2) scope, (J2.d) continuation)).invokeSuspend(F2.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        K2.a_2 coroutine_suspended = K2.a_2.COROUTINE_SUSPENDED;
        A3.l.S(result);
        // Alternates between the two placements by the parity of the counter
        String str = AdCounter.count % 2 == 1 ? "start_interstitial_first" : "start_interstitial_second";
        AdManager$NoopCallback$1 noopCallback = PromoterAdsKt.noopCallback;
        PromoterAdsKt.loadInterstitial2(str, new DocumentsViewModel$scheduleDocumentsAds$1$1(this.viewModel));
        // Logged every time the load call returns, whatever that call does with the request.
        Analytics.logEvent("ad_start_interstitial_requested", G2.E_2.a);
        return F2.y_2.a;
    }
}
