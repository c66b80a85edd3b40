/*
 * Seek bar listener that passes the bar's position to the editor view as the filter intensity.
 */
package app.listeners;

import android.widget.SeekBar;

import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;

public class FilterIntensityListener implements SeekBar.OnSeekBarChangeListener {
    public final EditImageActivity activity;

    public FilterIntensityListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is divided by 100 as a float, so 50 gives 0.5 and a 0 to 100 bar maps to 0.0 to
        // 1.0.
        activity.photoEditorView.setFilterIntensity(((float) progress) / 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
