// Stand-in for the vendor mediation ad SDK (com.bytedance.sdk.openadsdk), which no public registry serves:
// the init configuration and its builder.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    private final String appId;
    private final boolean useMediation;
    private final TTCustomController customController;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        useMediation = b.useMediation;
        customController = b.customController;
    }

    public String getAppId() { return appId; }
    public boolean isUseMediation() { return useMediation; }
    public TTCustomController getCustomController() { return customController; }

    public static final class Builder {
        private String appId;
        private boolean useMediation;
        private TTCustomController customController;

        public Builder() {}
        public Builder appId(String id) { appId = id; return this; }
        /**
         * The appName, debug, themeStatus and supportMultiProcess setters drop their values in
         * this stub, whereas the SDK's builder stores them in the config it builds.
         */
        public Builder appName(String name) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder themeStatus(int status) { return this; }
        public Builder useMediation(boolean use) { useMediation = use; return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public Builder customController(TTCustomController controller) { customController = controller; return this; }
        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
