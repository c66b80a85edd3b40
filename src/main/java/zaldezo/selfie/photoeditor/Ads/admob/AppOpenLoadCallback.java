package zaldezo.selfie.photoeditor.Ads.admob;

import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AppOpenPaidEventListener;

/**
 * Keeps a loaded app-open ad until the app next comes to the foreground.
 */
public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager this$0;

    public AppOpenLoadCallback(AppOpenManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        ad.setOnPaidEventListener(new AppOpenPaidEventListener(this, ad, 0));
        this$0.pendingAd = ad;
    }
}
