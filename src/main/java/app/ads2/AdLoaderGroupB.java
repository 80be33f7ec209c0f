/*
 * Starts an ad load for one of three task kinds picked by type, with the same steps in each
 * branch. A null context ends the call, Helpers.shouldPost decides whether a wrapper is handed to
 * TaskPoster.post, and otherwise the task loads from the ad slot alone.
 */
package app.ads2;

import common.Helpers;

import android.content.Context;

import app.mediation.AdSlotLoader;

import loaders.LoadTask20003;
import loaders.LoadTask20004;
import loaders.LoadTask20007;
import loaders.PostedLoad20003;
import loaders.PostedLoad20004;
import loaders.PostedLoad20007;
import loaders.TaskPoster;

import adslot.AdSlot2;

public final class AdLoaderGroupB extends AdSlotLoader {
    /**
     * Values 0 and 1 pick their own tasks; any other value, such as the factory's 2, takes the
     * default branch.
     */
    public final int type;

    public AdLoaderGroupB(int type) {
        this.type = type;
    }

    @Override
    public final void startLoad(Context context, AdSlot2 adSlot) {
        switch(this.type) {
            case 0: {
                if(context == null) {
                    return;
                }
                LoadTask20003 task = new LoadTask20003(this);
                // The answer is stored on the task as posted before it is tested, so the task
                // records either outcome; the context reaches only the posted wrapper.
                if(task.posted = Helpers.shouldPost(this, adSlot)) {
                    TaskPoster.post(new PostedLoad20003(task, adSlot, context));
                    return;
                }
                task.load(adSlot);
                return;
            }
            case 1: {
                if(context == null) {
                    return;
                }
                LoadTask20004 task = new LoadTask20004(this);
                if(task.posted = Helpers.shouldPost(this, adSlot)) {
                    TaskPoster.post(new PostedLoad20004(task, adSlot, context));
                    return;
                }
                task.load(adSlot);
                return;
            }
            default: {
                if(context == null) {
                    return;
                }
                LoadTask20007 task = new LoadTask20007(this);
                if(task.posted = Helpers.shouldPost(this, adSlot)) {
                    TaskPoster.post(new PostedLoad20007(task, adSlot, context));
                    return;
                }
                task.load(adSlot);
            }
        }
    }
}
