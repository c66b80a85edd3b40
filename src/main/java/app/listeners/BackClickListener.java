/*
 * Sends a tap on the photo editor's back button through the activity's back dispatcher, so the
 * same back handling runs as for the system back gesture.
 */
package app.listeners;

import android.view.View;

import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;

public class BackClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public BackClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through the activity's back dispatcher; the clicked view is ignored.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
