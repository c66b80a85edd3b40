/*
 * Switches the photo editor's brush panel to magic-brush mode. The magic size bar and brush list
 * replace the plain ones, the magic tab is highlighted and the draw and blur tabs are reset. The
 * first magic brush becomes the active brush, and its list row is selected.
 */
package app.listeners;

import android.view.View;

import palette.MagicBrushAdapter;
import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;
import brush.BrushController;
import brush.BrushGroup;

public class MagicModeClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public MagicModeClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Restores the size saved by BrushSizeSaveListener at the end of the last drag.
        activity.brushSizeBar.setProgress(activity.defaultProgress);
        // Each visibility pair swaps one plain control for its magic counterpart.
        activity.brushSizeBar.setVisibility(View.GONE);
        activity.brushSizeMagicBar.setVisibility(View.VISIBLE);
        activity.rvColorBrush.setVisibility(View.GONE);
        activity.rvMagicBrush.setVisibility(View.VISIBLE);
        activity.brushMagicTab.setTextColor(activity.getResources().getColor(R.color.howercolor));
        // A resource id of 0 removes the tab's background drawable.
        activity.drawTab.setBackgroundResource(0);
        activity.drawTab.setTextColor(activity.getResources().getColor(R.color.textcolor));
        activity.brushBlurTab.setBackgroundResource(0);
        activity.brushBlurTab.setTextColor(activity.getResources().getColor(R.color.textcolor));

        // Start with the first magic brush selected
        BrushController brushController = activity.brushController;
        // Assumes getMagicBrushes returns at least one brush; an empty list throws
        // IndexOutOfBoundsException.
        BrushGroup magicBrush = (BrushGroup) MagicBrushAdapter.loadBrushes(activity.getApplicationContext()).get(0);
        brushController.brushView.setCurrentMagicBrush(magicBrush);
        activity.brushController.brushView.setDrawMode(3);

        activity.brushController.setBrushActive(true);
        // The cast assumes rvMagicBrush holds a MagicBrushAdapter; index 0 matches the brush set
        // above.
        MagicBrushAdapter adapter = (MagicBrushAdapter) activity.rvMagicBrush.getAdapter();
        // Keeps the list's highlight on the same brush that was just set on the view.
        adapter.selectedPosition = 0;
        // Scrolling to row 0 brings the selected first brush into view.
        activity.rvMagicBrush.scrollToPosition(0);
        // Runs after selectedPosition changes, so the call sees the new index.
        adapter.notifyDataSetChanged();
    }
}
