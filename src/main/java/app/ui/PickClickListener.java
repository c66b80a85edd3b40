/*
 * Handles the picker screen's buttons: mode 0 moves on to the collage screen with the chosen image
 * paths, and any other mode acts as back. Moving on copies selectedImages and rejects a selection
 * smaller than minSelectCount with a toast. It also ignores taps that come within 800 ms of the
 * last accepted one, tracked through the activity's timestamp field.
 */
package app.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity;
import zaldezo.selfie.photoeditor.activity.PickActivity;

import java.util.ArrayList;

import app.ads2.AdManager;
import es.dmoral.toasty.Toasty;

public final class PickClickListener implements View.OnClickListener {
    public final PickActivity activity;
    public final int mode;

    public PickClickListener(PickActivity pickActivity, int mode) {
        this.mode = mode;
        this.activity = pickActivity;
    }


    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                PickActivity pickActivity = activity;
                ArrayList arrayList = pickActivity.selectedImages;
                ArrayList selectedCopy = new ArrayList();
                int size = arrayList.size();
                for (int index = 0; index < size; index++) {
                    selectedCopy.add(arrayList.get(index));
                }
                // For example, with minSelectCount 2 and one image picked, 1 < 2, so a toast
                // naming the minimum shows for 1500 ms and nothing starts.
                if (selectedCopy.size() < pickActivity.minSelectCount) {
                    Toasty.custom(pickActivity, pickActivity.getResources().getString(R.string.select_images) + " " + pickActivity.minSelectCount + " " + pickActivity.getResources().getString(R.string.select_images1), AppCompatResources.getDrawable(pickActivity, R.drawable.ic_baseline_highlight_off), ContextCompat.getColor(pickActivity, R.color.textsetcolortoast1), ContextCompat.getColor(pickActivity, R.color.white), 1500, true, true).show();
                    return;
                } else if (SystemClock.elapsedRealtime() - pickActivity.timestamp >= 800) {
                    pickActivity.timestamp = SystemClock.elapsedRealtime();
                    Intent intent = new Intent(pickActivity, PuzzleViewActivity.class);
                    intent.putStringArrayListExtra("KEY_DATA_RESULT", selectedCopy);
                    // The intent is not started here; it is handed, inside a LaunchIntentCallback,
                    // to AdManager.showInterstitial.
                    AdManager.showInterstitial(pickActivity, "ca-app-pub-0000000000000000/0000000000", new LaunchIntentCallback(pickActivity, intent));
                    return;
                } else {
                    return;
                }
            default:
                PickActivity pickActivity2 = activity;
                pickActivity2.onBackPressed();
                return;
        }
    }
}
