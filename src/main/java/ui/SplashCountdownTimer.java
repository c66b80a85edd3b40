/*
 * Waits 5 seconds, ignoring the tick each second, and then may start a new interstitial load.
 */
package ui;

import android.os.CountDownTimer;

import zaldezo.selfie.photoeditor.activity.MainActivity;

import app.adload.NativeAdLoader;
import app.ads2.AdManager;

/**
 * A few seconds after home opens, loads the interstitial again if the splash's load came to
 * nothing, so that the tiles find one.
 */
public final class SplashCountdownTimer extends CountDownTimer {
    public final MainActivity activity;

    public SplashCountdownTimer(MainActivity activity) {
        super(5000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Loads only when online, with no request pending and no interstitial loaded.
        // adRequestPending is set before the load so that a second check doesn't start another,
        // and the loader's result replaces interstitialManager.
        if (AdManager.isNetworkAvailable(activity) && !AdManager.adRequestPending && !AdManager.interstitialManager.isLoaded()) {
            AdManager.adRequestPending = true;
            AdManager.interstitialManager = NativeAdLoader.getInstance().loadInterstitial(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        }
    }
}
