/*
 * A lazily created singleton holding shared ad state and the load calls. Interstitial results go
 * to InterstitialLoadCallback, native results to AdLoaderNativeListener or the inline failure
 * listener, and banner results to AdLoaderBannerListener. Each load builds a fresh AdRequest.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.adload.BannerAdCallback;
import callbacks.AdCallback;
import dialog.LoadingDialog;

/**
 * Talks to the ads SDK: interstitial, native and banner loads, and the loading dialog shown before
 * an interstitial.
 */
public class AdLoader {
    private static AdLoader instance;

    public Context context;
    public boolean initialized, testMode, notifyAppOpenOnClick, skipNextAction;
    /**
     * Read by ShowInterstitialRunnable, which dismisses it if it is still showing when the ad is
     * shown.
     */
    public LoadingDialog loadingDialog;
    public int paidEventCount;

    public static synchronized AdLoader getInstance() {
        if (instance == null) instance = new AdLoader();
        return instance;
    }

    public void preload(Context context, String adUnitId) {
        // Starts the same load with no screen callback.
        loadInterstitial(context, adUnitId, null);
    }

    public void loadInterstitial(Context context, String adUnitId, AdCallback callback) {
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(this, callback, context));
    }

    /** Loads a native ad; the callback hears of the ad or of the failure, then onComplete. */
    public void loadWithListener(Context context, String adUnitId, AdCallback callback) {
        // The SDK's AdLoader is named in full because this class has the same simple name. On
        // success AdLoaderNativeListener calls onNativeAdLoaded and then onComplete; on failure
        // the listener below calls onAdFailedToLoad and then onComplete, so onComplete comes last
        // either way.
        new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId)
                .forNativeAd(new AdLoaderNativeListener(this, context, adUnitId, callback))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        callback.onAdFailedToLoad(error);
                        callback.onComplete();
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** Loads a banner into the container; a failed load hides the container. */
    public void loadBanner(Context context, String adUnitId, android.view.ViewGroup container, BannerAdCallback callback) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);
        // Clearing first leaves only the new banner in the container, and the listener is set
        // before loadAd so no event is missed. AdSize.BANNER is the standard 320x50 dp size.
        container.removeAllViews();
        container.addView(adView);
        adView.setAdListener(new AdLoaderBannerListener(this, adView, container, callback));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
