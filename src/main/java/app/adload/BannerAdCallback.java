package app.adload;

import androidx.fragment.app.i0_2;

/**
 * What an ad reports to the screen that asked for it; a subclass overrides what it needs.
 */
public class BannerAdCallback {
    public void onAdLoaded() {
    }

    public void onAdFailed() {
    }

    public void onError(i0_2 adError) {
    }

    public void onAdEvent() {
    }

    public void onAdDismissed() {
    }

    /** The screen goes on: the ad is closed, failed or was never there. */
    public void onNextAction() {
    }
}
