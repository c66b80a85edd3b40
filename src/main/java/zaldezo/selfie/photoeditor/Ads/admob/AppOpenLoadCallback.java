/*
 * When an ad loads, it attaches a paid-event listener and stores the ad as the manager's
 * pendingAd, where onMoveToForeground picks it up. Failed loads aren't handled here, so pendingAd
 * stays as it was.
 */
package zaldezo.selfie.photoeditor.Ads.admob;

import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AppOpenPaidEventListener;

/**
 * Keeps a loaded app-open ad until the app next comes to the foreground.
 */
public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager manager;

    public AppOpenLoadCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        ad.setOnPaidEventListener(new AppOpenPaidEventListener(this, ad, 0));
        manager.pendingAd = ad;
    }
}
