// Stand-in for the vendor mediation ad SDK (com.bytedance.sdk.openadsdk), which no public registry serves:
// the mediation part of an ad request.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationAdSlot {
}
