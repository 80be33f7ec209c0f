/*
 * Wraps one loaded Sigmob native ad for the host through AdBase's callback and applyFunction
 * protocol. The constructor reads the ad's app info, texts, pattern and CTA into a keyed
 * SparseArray and delivers it once through the callback. applyFunction then answers numbered
 * requests from the host: readiness, shown state, an id map, and view binding. View binding
 * attaches click, dislike, logo, media and image handling to the host's views. The shown flag is
 * volatile, so a write in one thread is seen by reads in another.
 */
package nativead;

import task.ActionRunnable;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import addata.AdDataUtil;
import codec.FalconCodec;
import com.sigmob.sdk.base.models.WindAdMetaData;
import com.sigmob.windad.natives.AdAppInfo;
import com.sigmob.windad.natives.WindNativeAdData;
import ads.AdBase;
import layout.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NativeAdWrapper extends AdBase {
    public final NativeAdLoader provider;
    public final WindNativeAdData adData;
    public volatile boolean shown = false;

    public NativeAdWrapper(NativeAdLoader provider, WindNativeAdData adData) {
        // Reuses the loader's slot and callback, so the loader's load must have set them first.
        super(provider.adSlot, provider.valueMapper);
        this.provider = provider;
        this.adData = adData;
        SparseArray<Object> result = new SparseArray<>();
        // The app-info lookup is wrapped so that a failure only drops those keys and the remaining
        // fields are still sent.
        try {
            AdAppInfo appInfo = this.adData.getAdAppInfo();
            if (appInfo != null) {
                result.put(8056, appInfo.getAppName());
                result.put(8057, appInfo.getAuthorName());
                result.put(8080, appInfo.getPrivacyAgreementUrl());
                result.put(8081, appInfo.getVersionName());
                result.put(8079, appInfo.getPermissionsUrl());
                result.put(8551, appInfo.getDescriptionUrl());
                result.put(8078, (long) appInfo.getAppSize());
                result.put(8047, appInfo.getAppSize());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        result.put(8046, this.adData.getDesc());
        result.put(8048, this.adData.getIconUrl());
        result.put(8045, this.adData.getTitle());
        result.put(8061, this.adData.getCTAText());
        result.put(8049, this.adData.getTitle());
        // Maps the SDK pattern to the host's value: 0 gives -1, 1 gives 5, 2 gives 3 and 3 gives
        // 4.
        int patternType = this.adData.getAdPatternType();
        Integer viewPattern;
        switch (patternType) {
            case 0:
                viewPattern = -1;
                break;
            case 1:
                viewPattern = 5;
                break;
            case 2:
                viewPattern = 3;
                break;
            case 3:
                viewPattern = 4;
                break;
            default:
                viewPattern = null;
        }
        // Unknown pattern types leave the key unset
        if (viewPattern != null) {
            result.put(8060, viewPattern);
        }
        String ctaText = this.adData.getCTAText();
        Integer interactType;
        // The CTA text decides the interaction type. Text containing 下载 gives 4. Otherwise the
        // result is 5 only when the text contains 拨打 without 详情, and 3 in every other case, so
        // text with none of these words gives 3.
        if (ctaText.contains("下载")) {
            interactType = 4;
        } else if (ctaText.contains("详情") || !ctaText.contains("拨打")) {
            interactType = 3;
        } else {
            interactType = 5;
        }
        result.put(8059, interactType);
        result.put(8564, AdDataUtil.buildExtra(this.adData));
        result.put(8033, Boolean.FALSE);
        // Tags the payload with code 8140 and the Void class under two negative keys.
        result.put(-99999987, 8140);
        result.put(-99999985, Void.class);
        // The callback is invoked during construction, before the wrapper is handed back to the
        // listener.
        callback.apply(result);
    }

    /**
     * Dispatches on request code f. Codes that do not return early, including 8109 and an 8239
     * without metadata, fall through to FalconCodec.defaultValue(type).
     */
    @Override
    public Object applyFunction(int f, SparseArray param, Class type) {
        if (f == 8121) {
            return isReadyStatusForProto2(1, param, type);
        }
        if (f == 8120) {
            return shown;
        }
        // Marks the ad as shown, then posts an ActionRunnable with code 12 to the main looper so
        // that the runnable runs on the UI thread.
        if (f == 8109) {
            shown = true;
            new Handler(Looper.getMainLooper()).post(new ActionRunnable(this, 12));
        }
        if (f == 8239) {
            // Returns a map holding only the ad id under "adid". Missing metadata or a thrown
            // error leads to the default value.
            try {
                WindAdMetaData metaData = this.adData.getWindAdMetaData();
                if (metaData != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("adid", metaData.getAdId());
                    return map;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (f == 8159) {
            // Unpacks the activity, container, view lists and view ids from the keyed params,
            // casting each one with a null fallback.
            Activity activity = (Activity) FalconCodec.cast(param.get(20033), Activity.class, null);
            ViewGroup containerView = (ViewGroup) FalconCodec.cast(param.get(8067), ViewGroup.class, null);
            List<View> clickViews = (List) FalconCodec.cast(param.get(8068), List.class, null);
            List<View> creativeViews = (List) FalconCodec.cast(param.get(8069), List.class, null);
            List<View> closeViews = (List) FalconCodec.cast(param.get(8070), List.class, null);
            ViewIds viewIds = AdDataUtil.parseViewIds(FalconCodec.unwrap(FalconCodec.cast(param.get(8071), Object.class, null)));
            // Registers the container with its click and creative views, and interaction events go
            // to a NativeInteractionListener for this wrapper.
            this.adData.bindViewForInteraction(containerView, clickViews, creativeViews, null, new NativeInteractionListener(this, 0));
            // The dislike callback needs an activity, so it is skipped when none was passed.
            if (activity != null) {
                this.adData.setDislikeInteractionCallback(activity, new DislikeListener(this));
            }
            // The SDK logo goes into the view found by logoViewId, which is made visible. A
            // ViewGroup has its children replaced by a new ImageView, while a plain ImageView just
            // gets the bitmap.
            if (this.adData.getAdLogo() != null) {
                View logoContainer = containerView.findViewById(viewIds.logoViewId);
                if (logoContainer != null) {
                    logoContainer.setVisibility(View.VISIBLE);
                    if (logoContainer instanceof ViewGroup) {
                        ViewGroup logoContainerVG = (ViewGroup) logoContainer;
                        logoContainerVG.removeAllViews();
                        ImageView logoImageView = new ImageView(logoContainer.getContext());
                        logoImageView.setImageBitmap(this.adData.getAdLogo());
                        logoImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // Logo is sized to 38dp
                        ViewGroup.LayoutParams lp = logoContainer.getLayoutParams();
                        // Rounds 38 times the density to pixels: at density 3.0 this is 114.5,
                        // truncated to 114. Without an activity, the width and height become 0.
                        lp.width = activity == null ? 0 : (int) (38 * activity.getResources().getDisplayMetrics().density + 0.5f);
                        lp.height = activity == null ? 0 : (int) (38 * activity.getResources().getDisplayMetrics().density + 0.5f);
                        logoContainer.setLayoutParams(lp);
                        logoContainerVG.addView(logoImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else if (logoContainer instanceof ImageView) {
                        ImageView imageView = (ImageView) logoContainer;
                        imageView.setImageBitmap(this.adData.getAdLogo());
                    }
                }
            }
            // Binding follows getPatternType: 5 binds the media view, 3 binds one image view, 4
            // binds up to three, and -1 binds nothing.
            if (getPatternType() == 5) {
                ViewGroup vp = (ViewGroup) containerView.findViewById(viewIds.mediaViewId);
                if (vp != null) {
                    this.adData.bindMediaView(vp, new NativeMediaListener());
                }
            } else if (getPatternType() == 2 || getPatternType() == 3) {
                View iv1 = containerView.findViewById(viewIds.imageViewId);
                if (iv1 instanceof ImageView) {
                    List<ImageView> imageViewList = new ArrayList<>();
                    imageViewList.add((ImageView) iv1);
                    this.adData.bindImageViews(imageViewList, 0);
                }
            } else if (getPatternType() == 4) {
                // Only children that are ImageViews are added, so the list may hold fewer than
                // three views, or none.
                View ivLeft = containerView.findViewById(viewIds.firstImageViewId);
                View ivMiddle = containerView.findViewById(viewIds.secondImageViewId);
                View ivRight = containerView.findViewById(viewIds.thirdImageViewId);
                List<ImageView> imageViewList = new ArrayList<>();
                if (ivLeft instanceof ImageView) imageViewList.add((ImageView) ivLeft);
                if (ivMiddle instanceof ImageView) imageViewList.add((ImageView) ivMiddle);
                if (ivRight instanceof ImageView) imageViewList.add((ImageView) ivRight);
                this.adData.bindImageViews(imageViewList, 0);
            }
        }
        return FalconCodec.defaultValue(type);
    }

    /**
     * Same mapping as the constructor's 8060 value, except that every pattern type outside 1 to 3,
     * including 0, gives -1.
     */
    public final int getPatternType() {
        switch (this.adData.getAdPatternType()) {
            case 1:
                return 5;
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                return -1;
        }
    }
}
