/*
 * A Runnable that opens the screen after the splash, through the interstitial step when mode is 0
 * and directly for any other mode.
 */
package splash;

import zaldezo.selfie.photoeditor.Ads.SplashActivity;

import app.ads2.AdManager;

/**
 * The end of the splash's wait: online (mode 0) after the interstitial step, offline (mode 1)
 * at once, the next screen opens.
 */
public final class SplashNavigator implements Runnable {
    public final SplashActivity activity;
    public final int mode;

    public SplashNavigator(SplashActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Does nothing once the activity is finishing, so no screen opens after the splash has
        // gone.
        if (activity.isFinishing()) return;
        if (mode == 0) AdManager.showInterstitial(activity, "ca-app-pub-0000000000000000/0000000001", activity::startNextScreen);
        else activity.startNextScreen();
    }
}
