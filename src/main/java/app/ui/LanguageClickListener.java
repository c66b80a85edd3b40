/*
 * Handles the two taps on the language screen, picked by the action code set at construction. Code
 * 0 plays the press animation on the back image and goes back; any other code confirms the choice.
 * Confirming stores a flag in the activity's preferences, clears native ads held in shared
 * AdManager fields if they were shown, then shows an interstitial.
 */
package app.ui;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.activity.LanguageActivity;

import app.ads2.AdManager;

public final class LanguageClickListener implements View.OnClickListener {
  public final int action;
  public final LanguageActivity activity;

  public LanguageClickListener(LanguageActivity languageActivity, int action) {
    this.action = action;
    this.activity = languageActivity;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0: {
        LanguageActivity host = activity;
        host.findViewById(R.id.img_back).startAnimation(AnimationUtils.loadAnimation(host, R.anim.button_pressed));
        host.onBackPressed();
        break;
      }
      default: {
        LanguageActivity host = activity;
        RelativeLayout doneLayout = host.saveLayout;
        doneLayout.startAnimation(AnimationUtils.loadAnimation(host, R.anim.button_pressed));
        host.getPrefsEditor().putBoolean("checkkk", true);
        host.getPrefsEditor().apply();
        host.getPrefsEditor().commit();
        if (host.getNativeAdShown()) {
          AdManager.nativeAdFirst = null;
        }
        // isHomeAdShown is a boxed Boolean, and the if unboxes it, so a null value throws
        // NullPointerException here.
        Boolean isHomeAdShown = AdManager.isHomeAdShown;
        if (isHomeAdShown) {
          AdManager.nativeAdSecond = null;
        }
        // What happens after the ad is left to LanguageAdCallback, which gets the activity.
        AdManager.showInterstitial(host, "ca-app-pub-0000000000000000/0000000000", new LanguageAdCallback(host));
        break;
      }
    }
  }
}
