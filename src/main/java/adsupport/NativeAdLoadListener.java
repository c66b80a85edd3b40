/*
 * Stores every native ad that finishes loading in the static AdManager.nativeAdFirst, replacing
 * any ad held there before, so a later screen can read it.
 */
package adsupport;

import com.google.android.gms.ads.nativead.NativeAd;

import app.adload.NativeAdLoader;
import app.ads2.AdManager;
import callbacks.AdCallback;

/**
 * Keeps the native ad preloaded at the splash for the language screen.
 */
public class NativeAdLoadListener extends AdCallback {
    public final NativeAdLoader loader;

    public NativeAdLoadListener(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdManager.nativeAdFirst = nativeAd;
    }
}
