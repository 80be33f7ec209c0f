/*
 * Picks a reward handler for an ad material by calling each candidate type's static matches check
 * in a fixed order and taking the first one that passes. create builds that handler for the
 * activity, while resolveType returns only the matching type's numeric id. The two orders differ:
 * only create tests RewardHandlerS, which also takes the activity, and resolveType tests
 * ComposableLambdas before RewardHandlerE.
 */
package com.adsdk.reward;

import com.adsdk.activity.TTBaseVideoActivity;
import com.adsdk.annotation.TypeTag;
import com.adsdk.model.AdMaterial;

@TypeTag(value = {0, 1, 1149, 3})
public class RewardHandlerFactory {

    // Returns null when no candidate matches, so callers must handle a missing handler.
    public static RewardHandler2 create(TTBaseVideoActivity activity, AdMaterial adSlot) {
        if (RewardHandlerS.matches(activity, adSlot)) {
            return new RewardHandlerS(activity, adSlot);
        }
        if (RewardHandlerE.matches(adSlot)) {
            return new RewardHandlerE(activity, adSlot);
        }
        if (ComposableLambdas.matches(adSlot)) {
            return new ComposableLambdas(activity, adSlot);
        }
        if (RewardHandlerFk.matches(adSlot)) {
            return new RewardHandlerFk(activity, adSlot);
        }
        if (RewardHandlerT.matches(adSlot)) {
            return new RewardHandlerT(activity, adSlot);
        }
        if (RewardHandlerYt.matches(adSlot)) {
            return new RewardHandlerYt(activity, adSlot);
        }
        if (RewardHandlerJe.matches(adSlot)) {
            return new RewardHandlerJe(activity, adSlot);
        }
        if (RewardHandlerSe.matches(adSlot)) {
            return new RewardHandlerSe(activity, adSlot);
        }
        if (RewardHandlerMc.matches(adSlot)) {
            return new RewardHandlerMc(activity, adSlot);
        }
        return null;
    }

    // Returns -1 when no type matches; a material that only RewardHandlerS accepts also gets -1
    // here, because that type is not tested.
    public static int resolveType(AdMaterial adSlot) {
        if (ComposableLambdas.matches(adSlot)) {
            return ComposableLambdas.typeId(adSlot);
        }
        if (RewardHandlerE.matches(adSlot)) {
            return RewardHandlerE.typeId(adSlot);
        }
        if (RewardHandlerFk.matches(adSlot)) {
            return RewardHandlerFk.typeId(adSlot);
        }
        if (RewardHandlerT.matches(adSlot)) {
            return RewardHandlerT.typeId(adSlot);
        }
        if (RewardHandlerYt.matches(adSlot)) {
            return RewardHandlerYt.typeId(adSlot);
        }
        if (RewardHandlerJe.matches(adSlot)) {
            return RewardHandlerJe.typeId(adSlot);
        }
        if (RewardHandlerSe.matches(adSlot)) {
            return RewardHandlerSe.typeId(adSlot);
        }
        if (RewardHandlerMc.matches(adSlot)) {
            return RewardHandlerMc.typeId(adSlot);
        }
        return -1;
    }
}
