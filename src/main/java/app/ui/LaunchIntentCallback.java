/*
 * Ad callback that starts a stored intent from a stored activity once the ad flow reports
 * completion.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import app.ads2.AdManager;


public final class LaunchIntentCallback implements AdManager.AdCallback {
    public final Intent intent;
    public final Activity activity;

    public LaunchIntentCallback(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }


    @Override
    public final void onComplete() {
        final Activity host = activity;
        final Intent target = intent;


        host.startActivity(target);
    }
}
