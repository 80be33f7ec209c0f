// Stand-in for the vendor mediation ad SDK (com.bytedance.sdk.openadsdk), which no public registry serves:
// its constants (show scenes).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes { CUSTOMIZE_SCENES }
}
