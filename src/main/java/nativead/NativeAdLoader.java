/*
 * Starts a native ad request on the Sigmob WindNativeUnifiedAd SDK for a slot. It stores the slot
 * and callback before loading so that NativeLoadListener and NativeAdWrapper can read them from
 * this loader. Only ad type 4 with render type 2 starts a request. A null context and every other
 * combination end in notifyError with code 80001.
 */
package nativead;

import android.content.Context;

import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import slot.AdSlot2;

import java.util.function.Function;

public final class NativeAdLoader extends NativeAdBase {
    public WindNativeUnifiedAd unifiedAd;
    public Function valueMapper;
    public AdSlot2 adSlot;

    @Override
    public void load(Context context, AdSlot2 adSlot) {
        String msg;
        if (context == null) {
            msg = "context is null or adSlotValueSet is null";
        } else {
            this.adSlot = adSlot;
            this.valueMapper = getCallback();
            if (adSlot.getAdType() == 4) {
                //原生
                int templateImgType = adSlot.getRenderType();
                if (templateImgType == 1) {
                    msg = "sigmob不支持信息流模版";
                } else if (templateImgType == 2) {
                    WindNativeAdRequest request = new WindNativeAdRequest(getPlacementId(), adSlot.getUserId(), 1, null);
                    unifiedAd = new WindNativeUnifiedAd(request);
                    // The listener holds this loader and reports the outcome through it.
                    unifiedAd.setNativeAdLoadListener(new NativeLoadListener(this));
                    // Results arrive asynchronously through NativeLoadListener, so success returns
                    // without reporting here.
                    unifiedAd.loadAd();
                    return;
                } else {
                    msg = "sigmob渲染类型错误";
                }
            } else {
                msg = "sigmob不支持banner";
            }
        }
        notifyError(80001, msg);
    }
}
