/*
 * Adapts a subclass's ad loading to a host callback, a java.util.function.Function that takes
 * SparseArray messages. The host reaches the loader through applyFunction with id 8241. That call
 * rebuilds an AdSlot2 from nested value sets, logs its fields, stores the slot and takes the host
 * callback from key 8011. It then either hands the loader back to the host or calls the subclass's
 * startLoad. After that, the subclass reports progress through the notify, report and dispatch
 * methods, each of which does nothing while callback is null. Each outgoing message carries an
 * event code and an expected result type under keys -99999987 and -99999985, as reportResults and
 * the bidding branch set directly.
 */
package app.mediation;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import adslot.AdSlot2;
import bridge.AdSlotBase;
import bridge.AdValueSets;
import codec.FalconCodec;
import logging.Analytics;
import app.util.MiscHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Bridge between a custom ad loader and the mediation SDK; every event is sent
 * to the SDK as a SparseArray through {@link #callback}.
 */
public abstract class AdSlotLoader extends AdSlotBase {
    /**
     * Receives every outgoing SparseArray. It is set by the two-argument constructors and replaced
     * in applyFunction by the value under key 8011 of the main value set.
     */
    public Function callback;
    /**
     * Holds an AdSlot2 or a delegate AdSlotLoader, depending on the constructor, and is
     * overwritten with the rebuilt AdSlot2 when applyFunction handles id 8241.
     */
    public Object slotValues;
    /**
     * Records which constructor ran: 0 for no arguments, 1 for a slot and 2 for a delegate loader.
     */
    public final int kind;

    /**
     * Leaves callback and slotValues null, so every event method does nothing until applyFunction
     * sets callback.
     */
    public AdSlotLoader() {
        kind = 0;
    }

    public AdSlotLoader(AdSlot2 slot, Function callback) {
        kind = 1;
        this.callback = callback;
        this.slotValues = slot;
    }

    /**
     * Announces this loader to the host at once, so callback must not be null here or apply throws
     * a NullPointerException.
     */
    public AdSlotLoader(AdSlotLoader delegateSlot, Function callback) {
        kind = 2;
        this.slotValues = delegateSlot;
        this.callback = callback;
        // Event 8128 with a Void result type carries this loader under key 8035, the same message
        // loadWithCallbacks sends to fn.
        SparseArray arr = new SparseArray();
        MiscHelpers.putIntAndClass(8128, arr, -99999987, -99999985, Void.class);
        arr.put(8035, this);
        callback.apply(arr);
    }

    /**
     * Asks the host for a function with event 8127 and an Object result type, then converts the
     * reply with FalconCodec.asFunction; returns null when no callback is set.
     */
    public Function fetchFunction() {
        if (callback != null) {
            SparseArray src = new SparseArray();
            MiscHelpers.putIntAndClass(8127, src, -99999987, -99999985, Object.class);
            Object obj = callback.apply(src);
            return FalconCodec.asFunction(obj);
        }
        return null;
    }

    @Override
    public Object applyFunction(int fnID, SparseArray argV, Class cls) {
        if (fnID == 8241) {
            // The context and the raw slot value set come from argV keys 8009 and 8424, each read
            // with null as the fallback.
            Context context = (Context) FalconCodec.readAs(argV.get(8009), Context.class, null);

            Object obj = FalconCodec.readAs(argV.get(8424), Object.class, null);
            SparseArray adSlotValueSetView = AdValueSets.asSparseArray(obj);
            // The slot is built even when the value set is null, so startLoad may receive an
            // AdSlot2 whose mainValues were never assigned.
            AdSlot2 adSlot = new AdSlot2(2);
            if (adSlotValueSetView != null) {
                adSlot.mainValues = adSlotValueSetView;
                // Key 8090 may hold an extra value set; when present, the sub value set is looked
                // up inside it instead of in the main set.
                Object tmp = adSlotValueSetView.get(8090);
                tmp = FalconCodec.readAs(tmp, Object.class, null);
                SparseArray mAdSlotExtraValueSetView = AdValueSets.asSparseArray(tmp);
                SparseArray subValueSetView;
                // The sub value set sits either in the extra value set or directly in the main one.
                if (mAdSlotExtraValueSetView != null) {
                    tmp = mAdSlotExtraValueSetView.get(8089);
                    tmp = FalconCodec.readAs(tmp, Object.class, null);
                    subValueSetView = AdValueSets.asSparseArray(tmp);
                    adSlot.subValues = subValueSetView;
                    if (subValueSetView != null) {
                        // The splash value set sits under key 8443 of the sub value set and stays
                        // unset whenever the sub set is absent.
                        tmp = subValueSetView.get(8443);
                        tmp = FalconCodec.readAs(tmp, Object.class, null);
                        adSlot.splashValues = AdValueSets.asSparseArray(tmp);
                    }
                } else {
                    tmp = adSlotValueSetView.get(8089);
                    tmp = FalconCodec.readAs(tmp, Object.class, null);
                    subValueSetView = AdValueSets.asSparseArray(tmp);
                    adSlot.subValues = subValueSetView;
                    if (subValueSetView != null) {
                        tmp = subValueSetView.get(8443);
                        tmp = FalconCodec.readAs(tmp, Object.class, null);
                        adSlot.splashValues = AdValueSets.asSparseArray(tmp);
                    }
                }
                // From here to the end marker the values read into locals are used only for
                // logging, so removing a log line leaves the load path unchanged.
                Analytics.log("---------  sdk MediationAdSlotValueSet start ----");
                // Reads the same key 8011 that is later turned into this.callback; here it is only
                // printed.
                Object callback = adSlot.hasValues() ? FalconCodec.readAs(adSlotValueSetView.get(8011), Object.class, null) : null;
                Analytics.log("getAdLoaderCallback：" + callback);
                Analytics.log("getADNId：" + adSlot.getAdnId());
                String ritId = adSlot.hasValues() ? (String) FalconCodec.readAs(adSlotValueSetView.get(4), String.class, null) : null;
                // appendValueAndLabel takes a builder, a value and the next label, so chained
                // calls put several fields on one line; for example, rit id, user id and ad count
                // end up in a single log entry.
                StringBuilder ritIdLine = MiscHelpers.appendValueAndLabel(new StringBuilder("getRitId："), ritId, "getUserId：");
                // User id is read from key 15 of the sub value set, and an absent sub set logs an
                // empty string.
                String userId = adSlot.subValues != null ? (String) FalconCodec.readAs(adSlot.subValues.get(15), String.class, null) : "";
                Analytics.log(MiscHelpers.appendValueAndLabel(ritIdLine, userId, "getAdCount：").append(adSlot.getAdCount()).toString());
                Analytics.log("getWidth：" + adSlot.getWidth());
                Analytics.log("getHeight：" + adSlot.getHeight());
                Analytics.log("getExpressWidth：" + adSlot.getExpressWidth());
                Analytics.log("getExpressHeight：" + (adSlot.subValues != null ? (Float) FalconCodec.readAs(adSlot.subValues.get(9), Float.class, 0f) : 0f));
                Analytics.log("isMuted：" + adSlot.isMuted());
                Analytics.log("isSplashShakeButton：" + (adSlot.splashValues != null ? (Boolean) FalconCodec.readAs(adSlot.splashValues.get(8445), Boolean.class, false) : false));
                Analytics.log("isSplashPreLoad：" + (adSlot.splashValues != null ? (Boolean) FalconCodec.readAs(adSlot.splashValues.get(8446), Boolean.class, false) : false));
                Analytics.log("getVolume：" + (adSlot.splashValues != null ? (Float) FalconCodec.readAs(adSlot.splashValues.get(8447), Float.class, 0f) : 1.0f));
                Analytics.log("isUseSurfaceView：" + (adSlot.splashValues != null ? (Boolean) FalconCodec.readAs(adSlot.splashValues.get(8448), Boolean.class, false) : false));
                Analytics.log("getExtraObject：" + adSlot.getExtraMap());
                Analytics.log("isBidNotify：" + (adSlot.splashValues != null ? (Boolean) FalconCodec.readAs(adSlot.splashValues.get(8450), Boolean.class, false) : false));
                String s = adSlot.splashValues != null ? (String) FalconCodec.readAs(adSlot.splashValues.get(8451), String.class, null) : "";
                StringBuilder scenarioLine = MiscHelpers.appendValueAndLabel(new StringBuilder("getScenarioId："), s, "getRewardName：");
                String v = adSlot.splashValues != null ? (String) FalconCodec.readAs(adSlot.splashValues.get(8452), String.class, null) : "";
                StringBuilder rewardLine = MiscHelpers.appendValueAndLabel(scenarioLine, v, "getRewardAmount：");
                int amount = adSlot.splashValues != null ? (Integer) FalconCodec.readAs(adSlot.splashValues.get(8453), Integer.class, 0) : 0;
                Analytics.log(rewardLine.append(amount).toString());
                Analytics.log("isAllowShowCloseBtn：" + (adSlot.splashValues != null ? (Boolean) FalconCodec.readAs(adSlot.splashValues.get(8454), Boolean.class, false) : false));
                Analytics.log("isExpress：" + adSlot.isExpress());
                Analytics.log("getOrientation：" + adSlot.getOrientation());
                String contentUrl = adSlot.hasValues() ? (String) FalconCodec.readAs(adSlotValueSetView.get(8083), String.class, null) : "";
                StringBuilder contentUrlLine = MiscHelpers.appendValueAndLabel(new StringBuilder("getContentUrl："), contentUrl, "getDevices：");
                String devices = adSlot.hasValues() ? (String) FalconCodec.readAs(adSlotValueSetView.get(8084), String.class, null) : "";
                Analytics.log(MiscHelpers.appendValueAndLabel(contentUrlLine, devices, "getOriginType：").append(adSlot.getOriginType()).toString());
                Analytics.log("getAdSubType：" + adSlot.getAdSubType());
                // The extra map is fetched again before each lookup. An entry of the wrong type
                // falls back to an empty string, 0 or false, so a policy stored as a String logs
                // as 0.
                Map extraMap = adSlot.getExtraMap();
                Object obj2 = extraMap != null ? extraMap.get("key_baidu_appsid") : null;
                String baiduAppSid = obj2 instanceof String ? (String) obj2 : "";
                StringBuilder baiduAppSidLine = MiscHelpers.appendValueAndLabel(new StringBuilder("getBaiduAppSid："), baiduAppSid, "getBaiduDownloadAppConfirmPolicy：");
                extraMap = adSlot.getExtraMap();
                obj2 = extraMap != null ? extraMap.get("key_baidu_down_app_config_policy") : null;
                int baiduDownloadAppConfirmPolicy = obj2 instanceof Integer ? (Integer) obj2 : 0;
                Analytics.log(baiduAppSidLine.append(baiduDownloadAppConfirmPolicy).toString());
                extraMap = adSlot.getExtraMap();
                obj2 = extraMap != null ? extraMap.get("key_baidu_use_reward_countdown") : null;
                boolean baiduUseRewardCountdown = obj2 instanceof Boolean ? (Boolean) obj2 : false;
                Analytics.log("getBaiduUseRewardCountdown：" + baiduUseRewardCountdown);
                extraMap = adSlot.getExtraMap();
                obj2 = extraMap != null ? extraMap.get("key_baidu_show_dialog_on_skip") : null;
                boolean baiduShowDialogOnSkip = obj2 instanceof Boolean ? (Boolean) obj2 : false;
                Analytics.log("getBaiduShowDialogOnSkip：" + baiduShowDialogOnSkip);
                extraMap = adSlot.getExtraMap();
                obj2 = extraMap != null ? extraMap.get("key_baidu_cache_video_only_wifi") : null;
                boolean baiduCacheVideoOnlyWifi = obj2 instanceof Boolean ? (Boolean) obj2 : false;
                Analytics.log("getBaiduCacheVideoOnlyWifi：" + baiduCacheVideoOnlyWifi);
                extraMap = adSlot.getExtraMap();
                obj2 = extraMap != null ? extraMap.get("key_baidu_request_parameters") : null;
                Analytics.log("getBaiduRequestParameters：" + obj2);
                extraMap = adSlot.getExtraMap();
                obj2 = extraMap != null ? extraMap.get("key_baidu_native_smart_opt_style_params") : null;
                Analytics.log("getBaiduNativeSmartOptStyleParams：" + obj2);
                extraMap = adSlot.getExtraMap();
                obj2 = extraMap != null ? extraMap.get("key_gdt_min_video_duration") : null;
                int gdtMinVideoDuration = obj2 instanceof Integer ? (Integer) obj2 : 0;
                Analytics.log("getGdtMinVideoDuration：" + gdtMinVideoDuration);
                extraMap = adSlot.getExtraMap();
                obj2 = extraMap != null ? extraMap.get("key_gdt_max_video_duration") : null;
                int gdtMaxVideoDuration = obj2 instanceof Integer ? (Integer) obj2 : 0;
                Analytics.log("getGdtMaxVideoDuration：" + gdtMaxVideoDuration);
                extraMap = adSlot.getExtraMap();
                obj2 = extraMap != null ? extraMap.get("key_gdt_video_option") : null;
                Analytics.log("getGdtVideoOption：" + obj2);
                extraMap = adSlot.getExtraMap();
                obj2 = extraMap != null ? extraMap.get("key_gdt_down_app_config_policy") : null;
                Analytics.log("getGdtDownAPPConfirmPolicy：" + obj2);
                extraMap = adSlot.getExtraMap();
                obj2 = extraMap != null ? extraMap.get("key_gdt_native_logo_params") : null;
                Analytics.log("getGdtNativeLogoParams：" + obj2);
                // The load timeout is 3000 both when the sub set is absent and as the fallback
                // passed to readAs.
                int mAdLoadTimeOut = adSlot.subValues != null ? (Integer) FalconCodec.readAs(adSlot.subValues.get(17), Integer.class, 3000) : 3000;
                Analytics.log("getAdLoadTimeOut：" + mAdLoadTimeOut);
                float shakeIconWidth = adSlot.splashValues != null ? (Float) FalconCodec.readAs(adSlot.splashValues.get(8455), Float.class, 0f) : 0f;
                Analytics.log("getShakeViewWidth：" + shakeIconWidth);
                float shakeIconHeight = adSlot.splashValues != null ? (Float) FalconCodec.readAs(adSlot.splashValues.get(8456), Float.class, 0f) : 0f;
                Analytics.log("getShakeViewHeight：" + shakeIconHeight);
                int mAdLoadSeq = adSlot.hasValues() ? (Integer) FalconCodec.readAs(adSlotValueSetView.get(20), Integer.class, 0) : 0;
                Analytics.log("getAdloadSeq：" + mAdLoadSeq);
                Analytics.log("getAdUnitId：null");
                boolean mIsSupportDeepLink = adSlot.hasValues() ? (Boolean) FalconCodec.readAs(adSlotValueSetView.get(11), Boolean.class, false) : false;
                Analytics.log("isSupportDeepLink：" + mIsSupportDeepLink);
                // Only when the slot has no values does this fall back to a new empty HashMap;
                // otherwise readAs is given null as the fallback.
                Map params = adSlot.hasValues() ? (Map) FalconCodec.readAs(adSlotValueSetView.get(8044), Map.class, null) : new HashMap();
                Analytics.log("getParams：" + params);
                Analytics.log("---------  初始化adn sdk MediationAdSlotValueSet end ----");
            }
            // This runs even when the incoming value set was null; hasValues() then guards the
            // callback read below.
            this.slotValues = adSlot;
            // Replaces any callback given to a constructor with whatever asFunction returns for
            // the value under key 8011.
            Object callback = adSlot.hasValues() ? FalconCodec.readAs(adSlot.mainValues.get(8011), Object.class, null) : null;
            this.callback = FalconCodec.asFunction(callback);
            Map extraMap = adSlot.getExtraMap();
            // Only a String entry under bidding_token counts. A missing map, missing key or other
            // type yields an empty string and takes the load branch.
            String biddingToken = extraMap != null && extraMap.get("bidding_token") instanceof String ? (String) extraMap.get("bidding_token") : "";
            // With a "true" bidding token this loader is handed back to the callback instead of loading.
            if (TextUtils.equals(biddingToken, "true")) {
                // Sends event 8138 with a null result type and this loader under key 8043. With no
                // callback nothing is sent, and startLoad is not called either.
                if (this.callback != null) {
                    SparseArray tmp = new SparseArray();
                    tmp.put(-99999987, 8138);
                    tmp.put(-99999985, null);
                    tmp.put(8043, this);
                    this.callback.apply(tmp);
                }
            } else {
                // Normal path: the subclass loads with the context from key 8009 and the rebuilt
                // slot.
                this.startLoad(context, adSlot);
            }
        }
        return null;
    }

    @Override
    public final SparseArray get() {
        // Every branch yields null, so the result does not depend on kind.
        return switch (kind) {
            case 0:
                yield null;
            case 1:
                yield null;
            default:
                yield null;
        };
    }

    /**
     * A subclass's results reach the host only through the event methods below, and those need
     * callback to be set.
     */
    public abstract void startLoad(Context context, AdSlot2 adSlot);

    /**
     * The event tag 8140 and a Void result type are written into the caller's own array, which is
     * then passed on unchanged otherwise.
     */
    public void dispatchEvent(SparseArray arg) {
        if (callback != null) {
            MiscHelpers.putIntAndClass(8140, arg, -99999987, -99999985, Void.class);
            callback.apply(arg);
        }
    }

    /**
     * Queries the host with event 8110 and expects a Boolean; a null reply or a missing callback
     * gives false.
     */
    public boolean isLoaded() {
        boolean b = false;
        if (callback != null) {
            SparseArray tmp4 = new SparseArray();
            MiscHelpers.putIntAndClass(8110, tmp4, -99999987, -99999985, Boolean.class);
            Object dispatchRst = callback.apply(tmp4);
            b = (Boolean) dispatchRst == null ? false : (Boolean) dispatchRst;
        }
        return b;
    }

    /**
     * Same query pattern as isLoaded but with event 8160.
     */
    public boolean canShow() {
        boolean b = false;
        if (callback != null) {
            SparseArray tmp4 = new SparseArray();
            MiscHelpers.putIntAndClass(8160, tmp4, -99999987, -99999985, Boolean.class);
            Object dispatchRst = callback.apply(tmp4);
            b = (Boolean) dispatchRst == null ? false : (Boolean) dispatchRst;
        }
        return b;
    }

    /**
     * Sends func under key 8303 together with code 80002 and a fixed message under 8014 and 8015,
     * the same keys notifyFailed uses for code and message.
     */
    public void requestCache(Function func) {
        if (callback != null) {
            SparseArray tmp4 = new SparseArray();
            MiscHelpers.putIntAndClass(8112, tmp4, -99999987, -99999985, Void.class);
            tmp4.put(8303, func);
            tmp4.put(8014, 80002);
            tmp4.put(8015, "没有cache回调");
            callback.apply(tmp4);
        }
    }

    public void notifyShown() {
        if (callback != null) {
            SparseArray tmp4 = new SparseArray();
            MiscHelpers.putIntAndClass(8130, tmp4, -99999987, -99999985, Void.class);
            callback.apply(tmp4);
        }
    }

    public void notifyClick() {
        if (callback != null) {
            SparseArray tmp4 = new SparseArray();
            MiscHelpers.putIntAndClass(8113, tmp4, -99999987, -99999985, Void.class);
            callback.apply(tmp4);
        }
    }

    public void notifyClose() {
        if (callback != null) {
            SparseArray tmp4 = new SparseArray();
            MiscHelpers.putIntAndClass(8118, tmp4, -99999987, -99999985, Void.class);
            callback.apply(tmp4);
        }
    }

    /**
     * Uses event 8117; reportError sends code and message under the same keys 8014 and 8015 but
     * with event 8108.
     */
    public void notifyFailed(int code, String msg) {
        if (callback != null) {
            SparseArray tmp4 = new SparseArray();
            MiscHelpers.putIntAndClass(8117, tmp4, -99999987, -99999985, Void.class);
            MiscHelpers.putIntAndString(code, tmp4, 8014, 8015, msg);
            callback.apply(tmp4);
        }
    }

    /**
     * Copies params into a new list and sends it under key 8303 with an Object result type; a null
     * list throws when a callback is set.
     */
    public void reportResults(ArrayList params) {
        if (callback != null) {
            SparseArray tmp4 = new SparseArray();
            tmp4.put(-99999987, 8107);
            tmp4.put(-99999985, Object.class);
            ArrayList<Object> tmp = new ArrayList<>();
            for (Object cb : params) {
                tmp.add(cb);
            }
            tmp4.put(8303, tmp);
            callback.apply(tmp4);
        }
    }

    public void notifyExposure() {
        if (callback != null) {
            SparseArray tmp4 = new SparseArray();
            MiscHelpers.putIntAndClass(8145, tmp4, -99999987, -99999985, Void.class);
            callback.apply(tmp4);
        }
    }

    /**
     * Width and height are sent as boxed floats under keys 8040 and 8041 with event 8133.
     */
    public void reportSize(float w, float h) {
        if (callback != null) {
            SparseArray tmp4 = new SparseArray();
            MiscHelpers.putIntAndClass(8133, tmp4, -99999987, -99999985, Void.class);
            tmp4.put(8040, w);
            tmp4.put(8041, h);
            callback.apply(tmp4);
        }
    }

    /**
     * Unlike the other event methods, this sends event 8128 with func under key 8035 to fn even
     * when callback is null, so fn must not be null. Afterwards fn is reported to the host in a
     * one-element list through reportResults.
     */
    public void loadWithCallbacks(Function func, Function fn) {
        SparseArray arr = new SparseArray();
        MiscHelpers.putIntAndClass(8128, arr, -99999987, -99999985, Void.class);
        arr.put(8035, func);
        fn.apply(arr);
        if (callback != null) {
            ArrayList<Function> tmp5 = new ArrayList<Function>();
            tmp5.add(fn);
            reportResults(tmp5);
        }
    }

    /**
     * ecpm is sent as a boxed Double under key 8016 with event 8111.
     */
    public void reportPrice(double ecpm) {
        if (callback != null) {
            SparseArray tmp4 = new SparseArray();
            MiscHelpers.putIntAndClass(8111, tmp4, -99999987, -99999985, Void.class);
            tmp4.put(8016, ecpm);
            callback.apply(tmp4);
        }
    }

    public void reportError(int code, String msg) {
        if (callback != null) {
            SparseArray tmp4 = new SparseArray();
            MiscHelpers.putIntAndClass(8108, tmp4, -99999987, -99999985, Void.class);
            MiscHelpers.putIntAndString(code, tmp4, 8014, 8015, msg);
            callback.apply(tmp4);
        }
    }

    /**
     * Event 8129 carries true under key 8033.
     */
    public void notifyReady() {
        if (callback != null) {
            SparseArray tmp4 = new SparseArray();
            MiscHelpers.putIntAndClass(8129, tmp4, -99999987, -99999985, Void.class);
            tmp4.put(8033, true);
            callback.apply(tmp4);
        }
    }
}
