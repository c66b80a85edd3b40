/*
 * Ends a loadInterstitial flow once its ad is closed or fails to show: it re-enables app-open ads,
 * continues the caller through the load callback's AdCallback, then dismisses the loading dialog.
 * A dismissal also resets AdManager.adCounter to 0 and marks the current screen as having shown
 * its ad. The caller runs before the dialog is dismissed, and any error while dismissing is
 * swallowed.
 */
package app.ads2;

import androidx.annotation.NonNull;

import zaldezo.selfie.photoeditor.Ads.admob.AppOpenManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenCallback extends FullScreenContentCallback {

    public final AdManager.InterstitialLoadCallback loadCallback;

    public FullScreenCallback(AdManager.InterstitialLoadCallback interstitialAdLoadCallback) {
        this.loadCallback = interstitialAdLoadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AppOpenManager.getInstance().appOpenAdEnabled = true;
        AdManager.adCounter = 0;
        // Only "Collage", "PhotoEdit" and "Camera" set a flag; any other currentScreen, including
        // the default "", changes nothing.
        switch (AdManager.currentScreen) {
            case "Collage":
                AdManager.collageAdShown = Boolean.TRUE;
                break;
            case "PhotoEdit":
                AdManager.photoEditAdShown = Boolean.TRUE;
                break;
            case "Camera":
                AdManager.cameraAdShown = Boolean.TRUE;
                break;
        }
        if (loadCallback.callback != null) loadCallback.callback.onComplete();
        try {
            if (loadCallback.dialog != null && loadCallback.dialog.isShowing()) loadCallback.dialog.dismiss();
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        AppOpenManager.getInstance().appOpenAdEnabled = true;
        if (loadCallback.callback != null) loadCallback.callback.onComplete();
        try {
            if (loadCallback.dialog != null && loadCallback.dialog.isShowing()) loadCallback.dialog.dismiss();
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }

}
