// Stand-in for the vendor mediation ad SDK (com.bytedance.sdk.openadsdk), which no public registry serves:
// a loaded express (template) banner/native ad, rendered as a placeholder view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public final class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Context context;
    private final String codeId;
    private MediationExpressRenderListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private View view;

    TTNativeExpressAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setExpressInteractionListener(MediationExpressRenderListener l) { listener = l; }

    /**
     * Ignores the activity, in which the SDK shows its dislike dialog.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { dislike = callback; }

    public View getExpressAdView() { return view; }

    /**
     * Renders at once, with fixed sizes, not asynchronously as the SDK does.
     */
    public void render() {
        view = PlaceholderAdView.create(context, codeId, () -> {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            if (dislike != null) dislike.onSelected(0, "close", false);
        });
        if (listener == null) return;
        listener.onRenderSuccess(view, -1f, -2f);
        listener.onAdShow(view, 0);
    }

    public void destroy() { view = null; }
}
