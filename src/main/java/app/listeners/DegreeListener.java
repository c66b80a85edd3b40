package app.listeners;

import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;
import zaldezo.selfie.photoeditor.accessories.collage.editor.filterscolor.DegreeSeekBar;

/**
 * The adjust wheel: its degrees become the selected adjustment's level, shown at once.
 */
public class DegreeListener implements DegreeSeekBar.OnDegreeChangeListener {
    public final EditImageActivity activity;

    public DegreeListener(EditImageActivity activity) {
        this.activity = activity;
    }

    /** The wheel starts from the selected adjustment's own level. */
    @Override
    public void onScrollStart() {
        activity.adjustLevel.setCurrentDegrees(activity.filterAdapter.levels[activity.filterAdapter.selectedPosition]);
    }

    @Override
    public void onScroll(int degrees) {
        activity.filterAdapter.setLevel(degrees);
        activity.photoEditorView.setFilterEffect(activity.filterAdapter.currentConfig());
    }
}
