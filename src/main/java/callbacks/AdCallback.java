/*
 * Base listener for the steps of an ad. Every method has an empty default body, so a caller can
 * invoke any step on any subclass and only the overridden steps act.
 */
package callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The steps of one ad's load and show; a subclass overrides those it waits on.
 */
public class AdCallback {
    public AdCallback() {
    }

    /**
     * The argument is not stored, so this constructor behaves like the one without arguments.
     */
    public AdCallback(int kind) {
    }

    public void onAdClicked() {
    }

    public void onNextAction() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToShow(AdError adError) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
    }

    public void onNativeAdLoaded(NativeAd nativeAd) {
    }

    /** Called once the load has ended, with or without an ad. */
    public void onComplete() {
    }
}
