/*
 * Maps the overlay seek bar's position to the editor view's filter intensity on every change.
 */
package app.listeners;

import android.widget.SeekBar;

import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;

public class OverlayIntensityListener implements SeekBar.OnSeekBarChangeListener {
    public final EditImageActivity activity;

    public OverlayIntensityListener(EditImageActivity activity) {
        this.activity = activity;
    }

    /**
     * fromUser is ignored, so a setProgress from code changes the intensity just as a drag does.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Same mapping as FilterIntensityListener: 40 becomes 0.4. Without the cast, values under
        // 100 would become 0.
        activity.photoEditorView.setFilterIntensity(((float) progress) / 100);
    }

    /**
     * The start and stop of a drag need no handling; every step already arrives through
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
