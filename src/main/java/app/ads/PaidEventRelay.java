package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Relays a native ad's paid events; kind is fixed by the constructor and picks which owner's
 * counter onPaidEvent bumps.
 */
public final class PaidEventRelay implements OnPaidEventListener {
    public final int kind;
    public final AdLoaderNativeListener target;
    public final Context context;
    public final String adUnitId;
    public final NativeAd nativeAd;

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Each case bumps paidEventCount on its own owner, then forwards the context, value, ad
        // unit id and mediation adapter class name to AppUtils.logPaidImpression.
        switch (kind) {
            case 0: {
                target.adLoader.paidEventCount++;
                androidx.activity.AppUtils.logPaidImpression(
                        context,
                        adValue,
                        adUnitId,
                        nativeAd.getResponseInfo().getMediationAdapterClassName());
                return;
            }
        }
    }

    /**
     * The kind value set in each constructor is what onPaidEvent switches on; keep them in step.
     */
    public PaidEventRelay(AdLoaderNativeListener target, Context context, String adUnitId, NativeAd nativeAd) {
        kind = 0;
        this.target = target;
        this.context = context;
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }
}
