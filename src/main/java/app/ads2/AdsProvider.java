/*
 * Carries an active flag and a LoaderState that getState builds on first use.
 */
package app.ads2;

import app.mediation.BaseProvider;

import loaders.LoaderState;

public final class AdsProvider extends BaseProvider {
    public volatile boolean active;
    public volatile LoaderState state;

    public final LoaderState getState() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building a LoaderState.
        if (state == null) {
            synchronized (LoaderState.class) {
                if (state == null) {
                    state = new LoaderState();
                }
            }
        }
        return state;
    }
}
