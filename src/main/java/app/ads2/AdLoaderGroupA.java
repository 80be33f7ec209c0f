/*
 * Starts an ad load for one of four task kinds picked by type. startLoad ends at once on a null
 * context. Otherwise it builds the matching task, stores the answer from Helpers.shouldPost on it
 * as posted, and either hands a wrapper to TaskPoster.post or calls the task's load directly. Each
 * task or wrapper is given this loader.
 */
package app.ads2;

import common.Helpers;

import android.content.Context;

import app.mediation.AdSlotLoader;

import loaders.LoadTask20001;
import loaders.LoadTask20002;
import loaders.LoadTask20005;
import loaders.LoadTask20006;
import loaders.PostedLoad20001;
import loaders.PostedLoad20002;
import loaders.PostedLoad20005;
import loaders.PostedLoad20006;
import loaders.TaskPoster;

import java.lang.ref.WeakReference;

import adslot.AdSlot2;

public final class AdLoaderGroupA extends AdSlotLoader {
    /**
     * Values 0, 1 and 2 pick their own tasks, and any other value takes the default branch; the
     * factory builds types 0 to 3.
     */
    public final int type;

    public AdLoaderGroupA(int type) {
        this.type = type;
    }

    @Override
    public final void startLoad(Context context, AdSlot2 adSlot) {
        switch(this.type) {
            case 0: {
                if(context == null) {
                    return;
                }
                LoadTask20001 task = new LoadTask20001(this);
                // Only this branch puts a weak reference to the caller's context on the task, and
                // that reference does not keep the context alive.
                task.contextRef = new WeakReference<>(context);
                if(task.posted = Helpers.shouldPost(this, adSlot)) {
                    TaskPoster.post(new PostedLoad20001(task, context, adSlot));
                    return;
                }
                // Direct loads in cases 0 to 2 get the application context, while a posted wrapper
                // gets the caller's context.
                task.load(context.getApplicationContext(), adSlot);
                return;
            }
            case 1: {
                if(context == null) {
                    return;
                }
                LoadTask20002 task = new LoadTask20002(this);
                if(task.posted = Helpers.shouldPost(this, adSlot)) {
                    TaskPoster.post(new PostedLoad20002(task, context, adSlot));
                    return;
                }
                task.load(context.getApplicationContext(), adSlot);
                return;
            }
            case 2: {
                if(context == null) {
                    return;
                }
                LoadTask20005 task = new LoadTask20005();
                if(task.posted = Helpers.shouldPost(this, adSlot)) {
                    TaskPoster.post(new PostedLoad20005(task, context, adSlot, this, 0));
                    return;
                }
                task.load(context.getApplicationContext(), adSlot, this);
                return;
            }
            default: {
                if(context == null) {
                    return;
                }
                LoadTask20006 task = new LoadTask20006(this);
                if(task.posted = Helpers.shouldPost(this, adSlot)) {
                    TaskPoster.post(new PostedLoad20006(task, adSlot, context));
                    return;
                }
                // The default task loads from the ad slot alone.
                task.load(adSlot);
            }
        }
    }
}
