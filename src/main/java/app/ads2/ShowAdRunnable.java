/*
 * Runs on the main looper after the delay set in InterstitialLoadCallback.onAdLoaded. It closes
 * the loading dialog if it is still showing, then shows the ad on that callback's activity.
 */
package app.ads2;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class ShowAdRunnable implements Runnable {

    public final InterstitialAd ad;
    public final AdManager.InterstitialLoadCallback callback;

    public ShowAdRunnable(AdManager.InterstitialLoadCallback interstitialAdLoadCallback, InterstitialAd interstitialAd) {
        this.callback = interstitialAdLoadCallback;
        this.ad = interstitialAd;
    }

    @Override
    public void run() {
        if (callback.dialog != null) {
            if (callback.dialog.isShowing()) {
                callback.dialog.dismiss();
            }
        }
        ad.show(callback.activity);
    }
}
