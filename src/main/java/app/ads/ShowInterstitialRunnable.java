/*
 * Closes AdLoader's shared loading dialog if it is showing, then shows the interstitial held at
 * construction over the given activity.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.adload.InterstitialShowListener;

/**
 * Runs after the loading dialog's delay: closes the dialog and shows the ad.
 */
public class ShowInterstitialRunnable implements Runnable {
    public final AdLoader adLoader;
    public final Activity activity;
    public final InterstitialShowListener listener;
    public final InterstitialAd ad;

    public ShowInterstitialRunnable(AdLoader adLoader, Activity activity, InterstitialShowListener listener, InterstitialAd ad) {
        this.adLoader = adLoader;
        this.activity = activity;
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void run() {
        // The null and isShowing checks let the run go ahead when the dialog was never made or is
        // already closed; dismissing first keeps the dialog from sitting over the ad.
        if (adLoader.loadingDialog != null && adLoader.loadingDialog.isShowing()) adLoader.loadingDialog.dismiss();
        ad.show(activity);
    }
}
