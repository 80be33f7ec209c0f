// Stand-in for the vendor mediation ad SDK (com.bytedance.sdk.openadsdk), which no public registry serves:
// an ad request (code id, sizes, count, reward) and its builder.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;

public final class AdSlot {
    private final String codeId;
    private final int adCount;
    private final int rewardAmount;
    private final String rewardName;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
        rewardAmount = b.rewardAmount;
        rewardName = b.rewardName;
    }

    public String getCodeId() { return codeId; }
    public int getAdCount() { return adCount; }
    public int getRewardAmount() { return rewardAmount; }
    public String getRewardName() { return rewardName; }

    public static final class Builder {
        private String codeId;
        private int adCount = 1;
        private int rewardAmount;
        private String rewardName;

        public Builder() {}
        public Builder setCodeId(String id) { codeId = id; return this; }
        /**
         * The image size, express view size, orientation and mediation slot setters ignore their
         * arguments in this stub, unlike the SDK's builder, which keeps them on the built slot.
         */
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { return this; }
        public Builder setAdCount(int count) { adCount = count; return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setRewardAmount(int amount) { rewardAmount = amount; return this; }
        public Builder setRewardName(String name) { rewardName = name; return this; }
        public Builder setMediationAdSlot(IMediationAdSlot slot) { return this; }
        public AdSlot build() { return new AdSlot(this); }
    }
}
