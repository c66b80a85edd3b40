/*
 * A lazily created singleton that routes screen ad requests to AdLoader. Interstitials come back
 * as an InfoAdId holder that the load callback fills later. Native ads for a frame start the
 * shimmer, load through NativeAdLoadCallback and end in showNativeAd, which swaps the shimmer for
 * the inflated ad view.
 */
package app.adload;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import admodel.NativeAdWrapper;
import app.adinfo.InfoAdId;
import app.ads.AdLoader;
import app.nativeads.NativeAdLoadCallback;
import callbacks.AdCallback;

/**
 * Loads interstitials and native ads for the screens, and fills a native-ad area: its shimmer runs
 * while the ad loads; the ad replaces it, or on a failed load both are hidden.
 */
public class NativeAdLoader {
    private static NativeAdLoader instance;

    /**
     * synchronized, so two threads calling at once still get one instance.
     */
    public static synchronized NativeAdLoader getInstance() {
        if (instance == null) instance = new NativeAdLoader();
        return instance;
    }

    /** Starts loading an interstitial; the returned holder has it once it has loaded. */
    public InfoAdId loadInterstitial(Context context, String adUnitId) {
        InfoAdId info = new InfoAdId();
        AdLoader.getInstance().loadInterstitial(context, adUnitId, new AdCallback() {
            @Override
            public void onInterstitialLoaded(InterstitialAd interstitialAd) {
                // Only a successful load writes here; after a failed load the holder keeps a null
                // ad.
                info.interstitialAd = interstitialAd;
            }
        });
        return info;
    }

    public void loadNativeAd(Activity activity, String adUnitId, int layoutId, FrameLayout adFrame, ShimmerFrameLayout shimmer) {
        // The shimmer is shown before the request, so it stays on screen for the whole load;
        // NativeAdLoadCallback stops it on either outcome.
        shimmer.setVisibility(View.VISIBLE);
        shimmer.startShimmer();
        AdLoader.getInstance().loadWithListener(activity, adUnitId, new NativeAdLoadCallback(this, new AdCallback(), layoutId, activity, adFrame, shimmer));
    }

    /** Loads a native ad for a screen that only waits for the load to end. */
    public void loadNativeAd(Activity activity, String adUnitId, View container, AdCallback callback) {
        AdLoader.getInstance().loadWithListener(activity, adUnitId, callback);
    }

    public void showNativeAd(Activity activity, NativeAdWrapper ad, FrameLayout adFrame, ShimmerFrameLayout shimmer) {
        // With attachToRoot false the view is inflated without being added; it is added below only
        // after removeAllViews, so the frame holds one ad at a time. A layout whose root is not a
        // NativeAdView throws ClassCastException.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(activity).inflate(ad.layoutId, adFrame, false);
        adView.setNativeAd(ad.nativeAd);
        adFrame.removeAllViews();
        adFrame.addView(adView);
        adFrame.setVisibility(View.VISIBLE);
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
    }
}
