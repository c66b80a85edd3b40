/*
 * Click listener that switches the brush panel to the mode behind brushBlurTab: the plain size bar
 * and color list are shown, the magic bar and list hidden, the tab highlights moved, and the brush
 * set to draw mode 2 and activated.
 */
package app.listeners;

import android.view.View;

import palette.ColorAdapter;
import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;

public class EraserModeClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public EraserModeClickListener(EditImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.brushSizeBar.setVisibility(View.VISIBLE);
        activity.brushSizeMagicBar.setVisibility(View.GONE);
        activity.rvColorBrush.setVisibility(View.VISIBLE);
        // The cast assumes a ColorAdapter; the selection and scroll are both reset to the
        // first color, so list and adapter agree.
        ColorAdapter adapter = (ColorAdapter) activity.rvColorBrush.getAdapter();
        adapter.selectedPosition = 0;
        activity.rvColorBrush.scrollToPosition(0);
        adapter.notifyDataSetChanged();
        activity.rvMagicBrush.setVisibility(View.GONE);
        // Resource 0 clears a tab's background; the other two tabs get the normal text color and
        // brushBlurTab the highlight color.
        activity.brushMagicTab.setBackgroundResource(0);
        activity.brushMagicTab.setTextColor(activity.getResources().getColor(R.color.textcolor));
        activity.drawTab.setBackgroundResource(0);
        activity.drawTab.setTextColor(activity.getResources().getColor(R.color.textcolor));
        activity.brushBlurTab.setTextColor(activity.getResources().getColor(R.color.howercolor));

        // Setting the mode comes before activating the brush, and the size bar is reset last;
        // setProgress notifies the bar's change listener only if the value differs, and being
        // programmatic it does not reach onStopTrackingTouch.
        activity.brushController.brushView.setDrawMode(2);
        activity.brushController.setBrushActive(true);
        activity.brushSizeBar.setProgress(20);
    }
}
