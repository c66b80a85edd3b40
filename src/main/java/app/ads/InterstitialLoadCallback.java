/*
 * Receives an interstitial load result. A success increments AdManager.adIndex and a failure does
 * not, but both clear adRequestPending and pass the result to the optional AdCallback. A success
 * also attaches a kind-0 CallbackDispatcher so the ad's paid events are logged with this context.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads2.AdManager;
import callbacks.AdCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final AdCallback callback;
    public final Context context;

    public InterstitialLoadCallback(AdLoader adLoader, AdCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager.adRequestPending = false;  // Reset flag
        if (callback != null) {
            callback.onAdFailedToLoad(loadAdError);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.adIndex++;
        AdManager.adRequestPending = false;  // Reset flag
        if (callback != null) {
            callback.onInterstitialLoaded(interstitialAd);  // Notify the callback that the ad has loaded
        }
        // The paid-event listener is attached after the callback has already received the ad.
        interstitialAd.setOnPaidEventListener(new CallbackDispatcher(context, interstitialAd));
    }

}
