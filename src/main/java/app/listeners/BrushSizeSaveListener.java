/*
 * Seek bar listener that resizes the edit screen's brush live and, when the user lets go, stores
 * the bar's position in the activity's defaultProgress.
 */
package app.listeners;

import android.widget.SeekBar;

import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;
import brush.BrushController;
import brush.BrushDrawView;

public class BrushSizeSaveListener implements SeekBar.OnSeekBarChangeListener {
    public final EditImageActivity activity;

    public BrushSizeSaveListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BrushController brushController = activity.brushController;
        // Progress is offset by 10, so progress 0 gives size 10 and progress 20 gives 30;
        // non-negative progress never yields a brush below 10.
        float brushSize = progress + 10;
        BrushDrawView brushDrawingView = brushController.brushView;
        // The brush view may not exist yet; then the change is dropped.
        if (brushDrawingView != null) {
            brushDrawingView.setBrushSize(brushSize);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only user drags reach here, not programmatic setProgress calls; MagicModeClickListener
        // reads this value back.
        activity.defaultProgress = seekBar.getProgress();
    }
}
