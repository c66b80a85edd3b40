/*
 * Dispatches taps on the home screen by an action code fixed at construction. The three
 * gallery-style buttons share one path: animate the pressed layout, drop taps that come within 800
 * ms of the last accepted one using the activity's lastClickTime, mark the activity as navigating,
 * then build the target Intent. With both storage permissions granted, an interstitial is shown
 * and its LaunchIntentCallback starts that Intent; without them, permissions are requested
 * instead. galleryMode and AdManager.currentScreen are static, so the values written here are
 * shared beyond this listener.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.activity.CreationActivity;
import zaldezo.selfie.photoeditor.activity.GalleryActivity;
import zaldezo.selfie.photoeditor.activity.MainActivity;
import zaldezo.selfie.photoeditor.activity.PickActivity;
import zaldezo.selfie.photoeditor.activity.SettingActivity;

import app.ads2.AdManager;
import app.ads2.AppConstants;

/**
 * Home screen buttons: 0 photo edit, 1 collage, 2 creations, 3 camera, 4 ad then settings, 5
 * close the app. Any other code is the update snackbar's Install, which completes the update.
 */
public final class MainClickListener implements View.OnClickListener {
  public final int action;
  public final MainActivity activity;

  public MainClickListener(MainActivity mainActivity, int action) {
    this.action = action;
    activity = mainActivity;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0: {
        MainActivity host = activity;
        RelativeLayout layout = host.editionLayout;
        layout.startAnimation(AnimationUtils.loadAnimation(host, R.anim.button_pressed));
        // Set before the 800 ms check, so even a filtered tap changes it: 100 for photo edit, 200
        // for collage.
        MainActivity.galleryMode = 100;
        // ignore repeated taps within 800 ms
        if (SystemClock.elapsedRealtime() - host.lastClickTime >= 800L) {
          // elapsedRealtime is monotonic, so changing the wall clock cannot widen or shrink the
          // window. Example: lastClickTime 10,000, a tap at 10,500 gives 500, less than 800, and
          // is ignored; a tap at 10,800 passes.
          host.lastClickTime = SystemClock.elapsedRealtime();
          AdManager.currentScreen = "PhotoEdit";
          host.isNavigating = true;
          Intent intent = new Intent(host, GalleryActivity.class);
          // Both checks compare with 0, which is PackageManager.PERMISSION_GRANTED.
          if (ContextCompat.checkSelfPermission(host, "android.permission.READ_EXTERNAL_STORAGE") == 0
              && ContextCompat.checkSelfPermission(host, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            AdManager.showInterstitial(host, "ca-app-pub-0000000000000000/0000000000", new LaunchIntentCallback(host, intent));
          } else {
            // The Intent built above is not kept, so after granting, the user has to tap again.
            host.requestStoragePermissions();
          }
        }
        break;
      }
      case 1: {
        MainActivity host = activity;
        RelativeLayout layout = host.collageLayout;
        layout.startAnimation(AnimationUtils.loadAnimation(host, R.anim.button_pressed));
        MainActivity.galleryMode = 200;
        if (SystemClock.elapsedRealtime() - host.lastClickTime >= 800L) {
          host.lastClickTime = SystemClock.elapsedRealtime();
          AdManager.currentScreen = "Collage";
          host.isNavigating = true;
          Intent intent = new Intent(host, PickActivity.class);
          // The picker gets its selection limits as extras: at most 9 images, at least 2.
          intent.putExtra(AppConstants.EXTRA_MAX_SELECT_COUNT, 9);
          intent.putExtra(AppConstants.EXTRA_MIN_SELECT_COUNT, 2);
          if (ContextCompat.checkSelfPermission(host, "android.permission.READ_EXTERNAL_STORAGE") == 0
              && ContextCompat.checkSelfPermission(host, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            AdManager.showInterstitial(host, "ca-app-pub-0000000000000000/0000000000", new LaunchIntentCallback(host, intent));
          } else {
            host.requestStoragePermissions();
          }
        }
        break;
      }
      case 2: {
        MainActivity host = activity;
        RelativeLayout layout = host.creationLayout;
        layout.startAnimation(AnimationUtils.loadAnimation(host, R.anim.button_pressed));
        // Same 800 ms filter. This button leaves galleryMode unchanged.
        if (SystemClock.elapsedRealtime() - host.lastClickTime >= 800L) {
          host.lastClickTime = SystemClock.elapsedRealtime();
          host.isNavigating = true;
          Intent intent = new Intent(host, CreationActivity.class);
          if (ContextCompat.checkSelfPermission(host, "android.permission.READ_EXTERNAL_STORAGE") == 0
              && ContextCompat.checkSelfPermission(host, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            AdManager.showInterstitial(host, "ca-app-pub-0000000000000000/0000000000", new LaunchIntentCallback(host, intent));
          } else {
            host.requestStoragePermissions();
          }
        }
        break;
      }
      case 3:
        // Camera launch goes straight to the activity, skipping the 800 ms filter and the ad.
        activity.openCamera(view);
        break;
      case 4: {
        MainActivity host = activity;
        host.isNavigating = true;
        // Unlike codes 0 to 2, settings has no tap filter and no permission check.
        AdManager.showInterstitial(host, "ca-app-pub-0000000000000000/0000000000", new LaunchIntentCallback(host, new Intent(host, SettingActivity.class)));
        break;
      }
      case 5: {
        Activity host = activity;
        // finishAffinity finishes this activity and every activity below it in the same task that
        // shares its affinity.
        host.finishAffinity();
        break;
      }
      default: {
        // completeUpdate installs an in-app update that has already finished downloading and
        // restarts the app.
        activity.getAppUpdateManager().completeUpdate();
        break;
      }
    }
  }
}
