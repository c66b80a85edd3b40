/*
 * Tracks an app open ad's full-screen lifecycle on the shared AppOpenManager. When the ad shows,
 * the static isShowingAd flag is set and pendingAd is cleared. When it is dismissed, appOpenAd is
 * cleared, the flag is reset and fetchAd(true) is called to load the next ad.
 */
package app.ads;

import android.app.Activity;

import zaldezo.selfie.photoeditor.Ads.admob.AppOpenManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenFullScreenCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenFullScreenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // The click is logged only when the manager has a current activity. The second argument is
        // null here, where FullScreenAdCallback passes the ad unit id.
        Activity activity = manager.currentActivity;
        if (activity != null) {
            androidx.activity.AppUtils.logAdClick(activity, null);
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.fetchAd(true);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
        manager.pendingAd = null;
    }
}
