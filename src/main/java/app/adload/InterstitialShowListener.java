/*
 * Translates interstitial events into the screen's BannerAdCallback: a click becomes onAdEvent, a
 * close becomes onAdDismissed and a failed show becomes onError with the wrapped AdError.
 */
package app.adload;

import android.app.Activity;

import com.google.android.gms.ads.AdError;

import app.adinfo.InfoAdId;
import callbacks.AdCallback;

/**
 * Relays the show of a loaded interstitial to the screen's callback. The ad is used up once the
 * screen goes on, unless reload asks to keep it.
 */
public class InterstitialShowListener extends AdCallback {
    public final NativeAdLoader loader;
    public final BannerAdCallback callback;
    public final boolean reload;
    public final Activity activity;
    public final InfoAdId info;

    public InterstitialShowListener(NativeAdLoader loader, BannerAdCallback callback, boolean reload, Activity activity, InfoAdId info) {
        this.loader = loader;
        this.callback = callback;
        this.reload = reload;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onAdClicked() {
        callback.onAdEvent();
    }

    @Override
    public void onAdClosed() {
        callback.onAdDismissed();
    }

    @Override
    public void onAdFailedToShow(AdError adError) {
        callback.onError(new AdErrorInfo(adError));
    }

    @Override
    public void onNextAction() {
        // The holder is cleared before the callback runs, so the screen already sees isLoaded
        // false. With reload set, the same ad stays in the holder.
        if (!reload) info.interstitialAd = null;
        callback.onNextAction();
    }
}
