/*
 * Receives each loaded native ad from the SDK and attaches a PaidEventRelay for its paid events.
 * It then tells the callback of the ad and of completion, in that order.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import callbacks.AdCallback;

/**
 * Hands a loaded native ad on, and logs its paid events.
 */
public class AdLoaderNativeListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdLoader adLoader;
    public final Context context;
    public final String adUnitId;
    public final AdCallback callback;

    public AdLoaderNativeListener(AdLoader owner, Context context, String adUnitId, AdCallback callback) {
        this.adLoader = owner;
        this.context = context;
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The relay is attached before the callback gets the ad, so it is already in place when a
        // screen shows the ad.
        nativeAd.setOnPaidEventListener(new PaidEventRelay(this, context, adUnitId, nativeAd));
        callback.onNativeAdLoaded(nativeAd);
        callback.onComplete();
    }
}
