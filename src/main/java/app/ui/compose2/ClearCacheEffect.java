/*
 * Suspend body that acts only when the settings state's cacheClearedAt is nonzero and the captured
 * context is a ComponentActivity. It then logs ad_settings_clear_cache_requested and requests the
 * settings_clear_cache_interstitial ad with a SettingsAdCallback for that activity. It has no
 * suspension point, so invoke runs it to the end and returns Unit.
 */
package app.ui.compose2;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.State;

import com.torrerix.pdfscanner.ads.AdManager;
import com.torrerix.pdfscanner.ui.screen.settings.SettingsAdCallback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.collections.MapsKt;

import app.analytics.Analytics;

import app.ads.PromoterAdsKt;

import kotlin.jvm.functions.Function2;

public final class ClearCacheEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final State $state;

    public ClearCacheEffect(Context context, State state, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$state = state;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // Each run gets a fresh instance carrying the same context and state; invoke builds its
        // instance here.
        return new ClearCacheEffect(this.$context, this.$state, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        ClearCacheEffect effect = (ClearCacheEffect) this.create(object, (Continuation) object1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        // A value of 0 ends the run with no event or ad; the state is read when the body runs, not
        // when the effect was built.
        long cacheClearedAt = ((SettingsUiState) this.$state.getValue()).getCacheClearedAt();
        Unit unit = Unit.INSTANCE;
        if (cacheClearedAt != 0L) {
            Context context = this.$context;
            // Any other context, such as an application context, skips both the event and the ad,
            // since the callback is built from an activity.
            ComponentActivity activity = context instanceof ComponentActivity ? ((ComponentActivity) context) : null;
            if (activity != null) {
                Analytics.INSTANCE.logEvent("ad_settings_clear_cache_requested", MapsKt.emptyMap());
                AdManager.SimpleCallback noopCallback = PromoterAdsKt.noopCallback;
                PromoterAdsKt.loadInterstitial2("settings_clear_cache_interstitial", new SettingsAdCallback(activity));
            }
        }
        return unit;
    }
}
