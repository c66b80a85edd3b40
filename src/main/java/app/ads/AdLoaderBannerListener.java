/*
 * Relays a banner's events to the screen's BannerAdCallback. It attaches a paid-event listener
 * once the banner has loaded and logs clicks through AppUtils.
 */
package app.ads;

import android.view.View;

import app.adload.AdErrorInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.adload.BannerAdCallback;

/**
 * A banner's load, click and close, told to the screen's callback.
 */
public class AdLoaderBannerListener extends AdListener {
    public final AdLoader adLoader;
    public final AdView adView;
    public final View container;
    public final BannerAdCallback callback;

    public AdLoaderBannerListener(AdLoader owner, AdView adView, View container, BannerAdCallback callback) {
        this.adLoader = owner;
        this.adView = adView;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded() {
        // The paid-event listener goes on only after a successful load; CallbackDispatcher
        // receives this listener and the view.
        adView.setOnPaidEventListener(new CallbackDispatcher(this, adView));
        callback.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // The container is hidden before the callback runs, and onError comes before onAdFailed.
        container.setVisibility(View.GONE);
        callback.onError(new AdErrorInfo(error));
        callback.onAdFailed();
    }

    @Override
    public void onAdClicked() {
        // The click is logged with the banner's own unit id before the screen hears of it.
        androidx.activity.AppUtils.logAdClick(adView.getContext(), adView.getAdUnitId());
        callback.onAdEvent();
    }

    @Override
    public void onAdClosed() {
        callback.onAdDismissed();
    }
}
