package splash;

import zaldezo.selfie.photoeditor.Ads.SplashActivity;

/**
 * The end of the splash's wait, online (mode 0) or offline (mode 1): the next screen opens.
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
        if (!activity.isFinishing()) activity.startNextScreen();
    }
}
