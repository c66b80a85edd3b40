/*
 * Every public method finishes whichever activity AppOpenManager's currentActivity field holds at
 * call time, and does nothing when that field is null. The three names all share one path.
 */
package zaldezo.selfie.photoeditor.activity;

import android.app.Activity;

import zaldezo.selfie.photoeditor.Ads.admob.AppOpenManager;

/**
 * Leaves the screen on top (the one AppOpenManager keeps), as a back press does.
 */
public final class ActivityFinisher {
    private ActivityFinisher() {
    }

    public static void finishAll() {
        Activity activity = AppOpenManager.getInstance().currentActivity;
        if (activity != null) activity.finish();
    }

    public static void finishActivity() {
        finishAll();
    }

    public static void handleBackPress() {
        finishAll();
    }
}
