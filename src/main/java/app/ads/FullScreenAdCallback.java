/*
 * Handles an interstitial's full-screen events by updating static state in AdManager and
 * AppOpenManager and relaying each event to an optional AdCallback. Showing marks the interstitial
 * as displayed on AppOpenManager. Dismissal or failure to show calls onNextAction unless
 * adLoader.skipNextAction is set, then dismisses adLoader's loading dialog if one exists.
 */
package app.ads;

import android.content.Context;

import zaldezo.selfie.photoeditor.Ads.admob.AppOpenManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads2.AdManager;
import callbacks.AdCallback;

public class FullScreenAdCallback extends FullScreenContentCallback {

    public final AdLoader adLoader;
    public final AdCallback callback;
    public final Context context;
    public final InterstitialAd interstitialAd;

    public FullScreenAdCallback(AdLoader adLoader, AdCallback callback, Context context, InterstitialAd interstitialAd) {
        this.adLoader = adLoader;
        this.callback = callback;
        this.context = context;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // adClicked on AppOpenManager is set only when notifyAppOpenOnClick is true, but the click
        // is logged with the ad unit id in every case.
        if (adLoader.notifyAppOpenOnClick) {
            AppOpenManager.getInstance().adClicked = true;
        }
        if (callback != null) {
            callback.onAdClicked();
        }
        androidx.activity.AppUtils.logAdClick(context, interstitialAd.getAdUnitId());

    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Dismissal resets adCounter to 0, sets adFlag and clears isInterstitialShowing, undoing
        // the flag that onAdShowedFullScreenContent set.
        AdManager.adCounter = 0;
        AdManager.adFlag = Boolean.TRUE;
        AppOpenManager.getInstance().isInterstitialShowing = false;

        if (callback != null) {
            // onNextAction runs before onAdClosed, and a null callback skips both.
            if (!adLoader.skipNextAction) {
                callback.onNextAction();
            }
            callback.onAdClosed();
        }

        if (adLoader.loadingDialog != null) {
            adLoader.loadingDialog.dismiss();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);

        // On failure, onAdFailedToShow is reported before onNextAction. isInterstitialShowing and
        // the AdManager counters are left unchanged.
        if (callback != null) {
            callback.onAdFailedToShow(adError);

            if (!adLoader.skipNextAction) {
                callback.onNextAction();
            }
        }
        if (adLoader.loadingDialog != null) {
            adLoader.loadingDialog.dismiss();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();

        AdManager.adFlag = Boolean.TRUE;
        AppOpenManager.getInstance().isInterstitialShowing = true;
    }

}
