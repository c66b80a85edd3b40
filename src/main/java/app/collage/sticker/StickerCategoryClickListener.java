package app.collage.sticker;

import android.view.View;
import android.widget.Toast;

import app.ads2.AdManager;
import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;
import zaldezo.selfie.photoeditor.accessories.collage.model.stickerlistModel;

import java.util.List;

/**
 * Switches the sticker strip to the tapped category, but only while AdManager reports a network.
 * Otherwise it shows the internet message and leaves the strip and selection unchanged.
 */
public class StickerCategoryClickListener implements View.OnClickListener {

    public final StickerCategoryAdapter adapter;
    public final int position;

    /**
     * position is the row's index at bind time and must still be a valid index into categories
     * when tapped.
     */
    public StickerCategoryClickListener(StickerCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (AdManager.isNetworkAvailable(adapter.activity)) {
            // Get the stickers for the selected category
            List<stickerlistModel> stickerList = adapter.categories.get(position).stickers;

            // Set up a new sticker adapter for the selected category and update the sticker tabs
            StickerThumbAdapter stickerAdapter = new StickerThumbAdapter(adapter.activity, stickerList, adapter.activity);
            EditImageActivity.stickerTabs.setAdapter(stickerAdapter);

            // Update the selected position and notify the adapter of the change
            adapter.selectedPosition = position;
            // A full refresh is needed because both the old and the new row change their selection
            // frame.
            adapter.notifyDataSetChanged();
        } else {
            // Show a message if there is no internet connection
            Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
        }
    }
}
