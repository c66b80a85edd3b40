/*
 * Seek bar listener that resizes the edit screen's brush as the bar moves, without storing the
 * position anywhere.
 */
package app.listeners;

import android.widget.SeekBar;

import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;
import brush.BrushController;
import brush.BrushDrawView;

public class BrushSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EditImageActivity activity;

    public BrushSizeSeekListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BrushController brushController = activity.brushController;
        // Same mapping as the saving listener: size is progress plus 10, so 20 gives 30.
        float brushSize = progress + 10;
        BrushDrawView brushDrawingView = brushController.brushView;
        // Skipped while the controller has no brush view.
        if (brushDrawingView != null) {
            brushDrawingView.setBrushSize(brushSize);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
