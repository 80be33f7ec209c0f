/*
 * Base type for reward playback handlers: subclasses must report completion, readiness and reward
 * availability and implement release, while the other state queries return false and the lifecycle
 * callbacks do nothing unless overridden.
 */
package com.adsdk.reward;

import com.adsdk.annotation.TypeTag;

@TypeTag(value = {0, 1, 1149, 104})
public abstract class RewardHandler {
    public boolean canShow() {
        return false;
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isClosed() {
        return false;
    }

    public abstract boolean isCompleted();

    public abstract boolean isReady();

    public abstract boolean hasReward();

    public boolean isRewarded() {
        return false;
    }

    public abstract void release();

    public boolean isLoading() {
        return false;
    }

    public boolean isFailed() {
        return false;
    }

    // Returns false unless a subclass overrides it, so callers get no mute support by default.
    public boolean setMuted(boolean muted) {
        return false;
    }
}
