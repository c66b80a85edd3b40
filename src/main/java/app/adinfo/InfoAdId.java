/*
 * Returned empty and filled in later when the load succeeds; InterstitialShowListener clears it
 * again after a show unless told to keep it.
 */
package app.adinfo;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * An interstitial ad being loaded: interstitialAd stays null until the load succeeds.
 */
public class InfoAdId {
    public InterstitialAd interstitialAd;

    public boolean isLoaded() {
        return interstitialAd != null;
    }
}
