/*
 * Acts as a single click handler for four unrelated buttons. Each constructor stores a kind code
 * and three objects, and onClick casts those objects back according to kind. Kind 0 closes a
 * MainActivity dialog, kind 1 submits feedback text, kind 2 removes a picked image row in
 * PickActivity, and kind 3 cancels a CreationAdapter delete dialog. The casts in onClick must
 * match the constructor that set kind. Field roles therefore differ by kind: primary is a view for
 * kinds 0, 1 and 3 but the activity for kind 2.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.activity.MainActivity;
import zaldezo.selfie.photoeditor.activity.PickActivity;

import app.adapters.CreationAdapter;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors and read only by onClick; kind 3 falls into the default branch.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public ActionClickListener(ImageView closeButton, MainActivity mainActivity, Dialog dialog) {
        this.kind = 0;
        this.primary = closeButton;
        this.secondary = mainActivity;
        this.tertiary = dialog;
    }


    /**
     * The activity comes first in the parameters but is still stored in secondary, matching the
     * field layout of kind 0.
     */
    public ActionClickListener(MainActivity mainActivity, EditText feedbackText, Dialog dialog) {
        this.kind = 1;
        this.secondary = mainActivity;
        this.primary = feedbackText;
        this.tertiary = dialog;
    }


    public ActionClickListener(TextView cancelButton, CreationAdapter creationAdapter, Dialog deleteDialog) {
        this.kind = 3;
        this.primary = cancelButton;
        this.secondary = creationAdapter;
        this.tertiary = deleteDialog;
    }


    public ActionClickListener(PickActivity pickActivity, View view, String imagePath) {
        this.kind = 2;
        this.primary = pickActivity;
        this.secondary = view;
        this.tertiary = imagePath;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ImageView closeButton = (ImageView) primary;
                MainActivity mainActivity = (MainActivity) this.secondary;
                Dialog dialog = (Dialog) this.tertiary;
                // Animates the stored close button rather than the clicked view passed to onClick.
                closeButton.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.button_pressed));
                mainActivity.lastState = 0;
                dialog.dismiss();
                return;
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.secondary;
                EditText feedbackText = (EditText) primary;
                Dialog dialog2 = (Dialog) this.tertiary;
                view.startAnimation(AnimationUtils.loadAnimation(mainActivity2, R.anim.button_pressed));
                // Empty text keeps the dialog open and shows a prompt toast; only non-empty text
                // records feedback and dismisses.
                if (feedbackText.getText().length() == 0) {
                    Toast.makeText(mainActivity2, mainActivity2.getResources().getString(R.string.comment), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Stores true under "Feedback" through the activity's shared editor.
                    mainActivity2.editor.putBoolean("Feedback", true);
                    mainActivity2.editor.apply();
                    mainActivity2.editor.commit();
                    Toast.makeText(mainActivity2, mainActivity2.getResources().getString(R.string.feedback), Toast.LENGTH_SHORT).show();
                    dialog2.dismiss();
                    return;
                }
            case 2:
                PickActivity pickActivity = (PickActivity) primary;
                View row = (View) this.secondary;
                String imagePath = (String) this.tertiary;
                LinearLayout linearLayout = pickActivity.listItemSelectLayout;
                // ArrayList.remove(Object) drops only the first equal path, so a path selected
                // twice keeps one copy in selectedImages.
                linearLayout.removeView(row);
                pickActivity.selectedImages.remove(imagePath);
                pickActivity.updateCountText();
                return;
            default:
                TextView cancelButton = (TextView) this.primary;
                CreationAdapter creationAdapter = (CreationAdapter) this.secondary;
                Dialog dialog3 = (Dialog) this.tertiary;
                // Loads the animation with the adapter's context, since this kind stores no
                // activity.
                cancelButton.startAnimation(AnimationUtils.loadAnimation(creationAdapter.context, R.anim.button_pressed));
                dialog3.dismiss();
                return;
        }
    }
}
