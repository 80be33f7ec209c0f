// Stand-in for the vendor mediation ad SDK (com.bytedance.sdk.openadsdk), which no public registry serves:
// the mediation privacy settings.
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.List;

public interface IMediationPrivacyConfig {
    List<String> getCustomDevImeis();
    List<String> getCustomAppList();
    boolean isProgrammaticRecommend();
    boolean isCanUseOaid();
    boolean isLimitPersonalAds();
}
