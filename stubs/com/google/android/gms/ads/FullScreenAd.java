// Stand-in for the Google Mobile Ads SDK (an ad service, not served): no ad ever loads, as with no
// network; every load ends in its failure callback with a no-fill LoadAdError, and nothing is shown.
package com.google.android.gms.ads;

import android.app.Activity;

/** What the SDK's full-screen ads share. Showing one shows nothing: it fails to show. */
public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The listener is dropped here, unlike the SDK, which keeps it.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdFailedToShowFullScreenContent(new AdError(0, "Ad not shown.", "com.google.android.gms.ads"));
        }
    }

    protected static <T> void load(AdLoadCallback<T> callback) {
        LoadAdError.noFill(callback::onAdFailedToLoad);
    }
}
