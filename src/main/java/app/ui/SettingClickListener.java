/*
 * Routes taps on the settings screen by an action code fixed at construction. Each code opens one
 * destination through startActivity: language choice, more apps, the store listing, the privacy
 * policy page, feedback, or a share sheet, and any other code goes back. Only the store and policy
 * entries guard against a failed start. Nothing is kept between taps, though the language entry
 * first sets a shared AdManager counter.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.ComponentActivity;

import zaldezo.selfie.photoeditor.activity.LanguageActivity;
import zaldezo.selfie.photoeditor.activity.SettingActivity;
import zaldezo.selfie.photoeditor.extra.FeedBackActivity;
import zaldezo.selfie.photoeditor.extra.PlayStoreActivityMore;

import zaldezo.selfie.photoeditor.R;

import app.ads2.AdManager;

public final class SettingClickListener implements View.OnClickListener {
  public final int action;
  public final SettingActivity activity;

  public SettingClickListener(SettingActivity settingActivity, int action) {
    this.action = action;
    this.activity = settingActivity;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0: {
        Activity host = activity;
        // screenCounter is static in AdManager, so ad code outside this screen sees this value.
        AdManager.screenCounter = 1;
        host.startActivity(new Intent(host, LanguageActivity.class));
        break;
      }
      case 1: {
        Activity host = activity;
        host.startActivity(new Intent(host, PlayStoreActivityMore.class));
        break;
      }
      case 2: {
        Activity host = activity;
        Uri uri = Uri.parse("market://details?id=" + host.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // no history, new document, multiple task
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
          host.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          // no store app installed, fall back to the browser
          host.startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id=" + host.getPackageName())));
        }
        break;
      }
      case 3: {
        Activity host = activity;
        try {
          // If starting the viewer throws, the exception is printed and swallowed, so the tap
          // simply does nothing.
          host.startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("https://policy.example/privacy-policy.html")));
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      }
      case 4: {
        Activity host = activity;
        host.startActivity(new Intent(host, FeedBackActivity.class));
        break;
      }
      case 5: {
        SettingActivity host = activity;
        String packageName = host.getPackageName();
        Intent intent = new Intent();
        // Sent without Intent.createChooser, so the system resolver picks the receiving app and
        // uses a default if one is set.
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT",
            "I am using this wonderful " + host.getResources().getText(R.string.app_name)
                + " App... Install now! :- https://play.google.com/store/apps/details?id=" + packageName);
        intent.setType("text/plain");
        host.startActivity(intent);
        break;
      }
      default: {
        ComponentActivity host = activity;
        // Going through the OnBackPressedDispatcher lets registered back callbacks handle the
        // press before the activity's default back behavior.
        host.getOnBackPressedDispatcher().onBackPressed();
        break;
      }
    }
  }
}
