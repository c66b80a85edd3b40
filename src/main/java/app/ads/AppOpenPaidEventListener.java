/*
 * Forwards each paid event of a loaded app open ad to AppUtils.logPaidImpression. It passes the
 * application context, reached through callback.manager, along with the ad's unit id and mediation
 * adapter class name. The constructor's kind selects a switch case, and every case makes the same
 * call.
 */
package app.ads;

import zaldezo.selfie.photoeditor.Ads.admob.AppOpenLoadCallback;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenPaidEventListener implements OnPaidEventListener {
    public final int kind;
    public final AppOpenLoadCallback callback;
    public final AppOpenAd ad;

    @Override
    public final void onPaidEvent(AdValue adValue) {
        switch (kind) {
            case 0:
                androidx.activity.AppUtils.logPaidImpression(callback.manager.application.getApplicationContext(), adValue, ad.getAdUnitId(),
                        ad.getResponseInfo().getMediationAdapterClassName());
                return;
            default:
                androidx.activity.AppUtils.logPaidImpression(callback.manager.application.getApplicationContext(), adValue, ad.getAdUnitId(),
                        ad.getResponseInfo().getMediationAdapterClassName());
                return;
        }
    }

    /**
     * The constructor only stores its arguments and does not check kind, so any value other than 0
     * reaches the default case.
     */
    public AppOpenPaidEventListener(AppOpenLoadCallback callback, AppOpenAd ad, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.ad = ad;
    }
}
