/*
 * An ad callback for the language screen. When it completes, it starts the home activity and then
 * closes the language activity along with the activities beneath it in the task.
 */
package app.ui;

import android.content.Intent;

import zaldezo.selfie.photoeditor.activity.LanguageActivity;
import zaldezo.selfie.photoeditor.activity.MainActivity;

import app.ads2.AdManager;

/**
 * After the language is saved: home opens in that language, in place of every screen before.
 */
public final class LanguageAdCallback implements AdManager.AdCallback {
    public final LanguageActivity activity;

    public LanguageAdCallback(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // This runs after startActivity, so home is already launched when the stack below is
        // cleared, and back from home cannot return to the language screen.
        activity.finishAffinity();
    }
}
