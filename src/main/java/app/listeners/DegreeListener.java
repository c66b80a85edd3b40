package app.listeners;

import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;
import zaldezo.selfie.photoeditor.accessories.collage.editor.filterscolor.DegreeSeekBar;

/**
 * Keeps the activity; no method of the interface is overridden in this class.
 */
public class DegreeListener implements DegreeSeekBar.OnDegreeChangeListener {
    public final EditImageActivity activity;

    public DegreeListener(EditImageActivity activity) {
        this.activity = activity;
    }
}
