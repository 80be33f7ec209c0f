/*
 * Relays a native ad's dislike selection to the wrapping ad's callback and ignores the show and
 * cancel events. The selected index, text and flag are not passed on. The callback receives a
 * fixed payload built around code 1014, and only when a callback is set.
 */
package nativead;

import android.util.SparseArray;

import com.sigmob.windad.natives.WindNativeAdData;

import ads.AdBase;
import app.util.MiscHelpers;

public final class DislikeListener implements WindNativeAdData.DislikeInteractionCallback {
    public final NativeAdWrapper ad;

    public DislikeListener(NativeAdWrapper ad) {
        this.ad = ad;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int i, String s, boolean b) {
        AdBase ad = this.ad;
        if (ad.callback != null) {
            SparseArray<Object> result = new SparseArray<>();
            MiscHelpers.putIntAndClass(1014,
                    result,
                    -99999987,
                    -99999985,
                    Void.class
            );
            ad.callback.apply(result);
        }
    }

    @Override
    public void onCancel() {

    }
}
