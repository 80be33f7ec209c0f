// Stand-in for the vendor mediation ad SDK (com.bytedance.sdk.openadsdk), which no public registry serves:
// the mediation part of an ad request and its builder.
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot implements IMediationAdSlot {
    private MediationAdSlot() {}

    public static final class Builder {
        public Builder() {}
        public Builder setMuted(boolean muted) { return this; }
        public Builder setVolume(float volume) { return this; }
        public Builder setExtraObject(String key, Object value) { return this; }
        public MediationAdSlot build() { return new MediationAdSlot(); }
    }
}
