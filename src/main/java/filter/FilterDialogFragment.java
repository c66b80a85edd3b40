/*
 * Shows the thumbnails passed in filterThumbs with their preset names. A tap applies that preset
 * to the original bitmap at full intensity and previews it, and Done hands the previewed image to
 * listener.
 */
package filter;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import dialog.PieceEditDialog;
import filters.FilterUtils;
import filters.ThumbAdapter;
import filters.ThumbListener;
import imaging.ImageEditor;

/** The filter dialog of a collage piece: the editor's presets as thumbnails, the tapped one previewed. */
public class FilterDialogFragment extends PieceEditDialog implements ThumbListener {
    public interface OnFilterSavedListener extends ImageEditor.ImageListener {
    }

    public OnFilterSavedListener listener;
    /**
     * Expected in FILTER_PRESETS order, as createFilterPreviews builds them. The adapter shows
     * only as many items as the shorter of this list and the presets.
     */
    public List<Bitmap> filterThumbs;

    @Override
    protected RecyclerView.Adapter<?> choices() {
        return new ThumbAdapter(filterThumbs, this, requireContext(), Arrays.asList(FilterUtils.FILTER_PRESETS));
    }

    @Override
    protected ImageEditor.ImageListener target() {
        return listener;
    }

    @Override
    public void onFilterSelected(String config) {
        // Applied to bitmap, not to the last result, so choosing presets one after another never
        // stacks them.
        showResult(FilterUtils.applyFilter(bitmap, config));
    }
}
