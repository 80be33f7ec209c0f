// Stand-in for the vendor mediation ad SDK (com.bytedance.sdk.openadsdk), which no public registry serves:
// the render/interaction listener of an express (template) ad.
package com.bytedance.sdk.openadsdk.mediation.ad;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public interface MediationExpressRenderListener extends TTNativeExpressAd.ExpressAdInteractionListener {
}
