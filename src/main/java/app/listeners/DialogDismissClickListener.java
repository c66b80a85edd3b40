/*
 * Click listener that sets a flag in the activity's preferences editor, then dismisses the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity;

public class DialogDismissClickListener implements View.OnClickListener {
    public final PuzzleViewActivity activity;
    public final Dialog dialog;

    public DialogDismissClickListener(PuzzleViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any reader of this flag must use the same key string as spelled here.
        activity.editor.putBoolean("Dailog", true);
        activity.editor.apply();
        activity.editor.commit();
        dialog.dismiss();
    }
}
