/*
 * Every method is an empty default, so a screen's subclass overrides only the events it handles;
 * InterstitialShowListener relays interstitial events through this type too.
 */
package app.adload;

/**
 * What an ad reports to the screen that asked for it; a subclass overrides what it needs.
 */
public class BannerAdCallback {
    public void onAdLoaded() {
    }

    public void onAdFailed() {
    }

    public void onError(AdErrorInfo adError) {
    }

    public void onAdEvent() {
    }

    public void onAdDismissed() {
    }

    /** The screen goes on: the ad is closed, failed or was never there. */
    public void onNextAction() {
    }
}
