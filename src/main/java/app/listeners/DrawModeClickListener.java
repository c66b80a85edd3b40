/*
 * Opens the photo editor's brush panel on any view it is attached to; the panel's setup lives in
 * EditImageActivity.showBrushPanel.
 */
package app.listeners;

import android.view.View;

import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;

public class DrawModeClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public DrawModeClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Every click opens the brush panel, whichever view was clicked.
     */
    @Override
    public void onClick(View v) {
        activity.showBrushPanel();
    }
}
