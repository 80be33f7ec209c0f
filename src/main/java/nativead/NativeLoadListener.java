/*
 * Receives the Sigmob load outcome for a NativeAdLoader and reports it through that loader. Errors
 * pass on the SDK's code and message, or code 80001 when the error object is null. A null or empty
 * list also reports 80001.
 */
package nativead;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.util.List;

public final class NativeLoadListener implements WindNativeUnifiedAd.WindNativeAdLoadListener {
    public final NativeAdLoader owner;

    public NativeLoadListener(NativeAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAdError(WindAdError windAdError, String s) {
        if (windAdError != null) {
            owner.notifyError(windAdError.getErrorCode(), windAdError.getMessage());
        } else {
            owner.notifyError(80001, "error is null");
        }
    }

    @Override
    public void onAdLoad(List list, String advertiserId) {
        NativeAdLoader self = owner;
        if (list != null && !list.isEmpty()) {
            // Only the first non-null ad is delivered
            for (WindNativeAdData ward : (List<WindNativeAdData>) list) {
                // If every entry is null, the loop ends without reporting either a load or an
                // error.
                if (ward != null) {
                    NativeAdWrapper wrapper = new NativeAdWrapper(self, ward);
                    // The wrapper has already sent its data through the callback during
                    // construction, before it is reported as loaded here.
                    self.notifyLoaded(wrapper, self.valueMapper);
                    break;
                }
            }
        } else {
            self.notifyError(80001, "load成功，但list为空");
        }
    }
}
