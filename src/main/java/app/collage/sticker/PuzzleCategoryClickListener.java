package app.collage.sticker;

import android.view.View;
import android.widget.Toast;

import app.ads2.AdManager;
import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity;
import zaldezo.selfie.photoeditor.accessories.collage.model.stickerlistModel;

import java.util.List;

// Listener for handling clicks on a category item in PuzzleCategoryAdapter
public class PuzzleCategoryClickListener implements View.OnClickListener {

    // The adapter associated with the current category item
    public final PuzzleCategoryAdapter adapter;
    // The position of the current category item in the list
    public final int position;

    /**
     * position is the row's index at bind time and must still index categories when the row is
     * tapped.
     */
    public PuzzleCategoryClickListener(PuzzleCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Without a network only the internet toast appears; the sticker strip and the frame stay as
     * they were.
     */
    @Override
    public void onClick(View view) {

        // Check if the network is available
        if (AdManager.isNetworkAvailable(adapter.activity)) {
            // Get the list of stickers for the current category
            List<stickerlistModel> stickerList = adapter.categories.get(position).stickers;

            // Set up a new StickerAdapter for the sticker list in the current category
            StickerAdapter stickerAdapter = new StickerAdapter(adapter.activity, stickerList, adapter.activity);
            // stickerRecycler is reached statically through PuzzleViewActivity, so it must
            // already be set before any category is tapped.
            PuzzleViewActivity.stickerRecycler.setAdapter(stickerAdapter);

            // Update the selected position in the adapter
            adapter.selectedPosition = position;
            // Notify the adapter that the data has changed
            adapter.notifyDataSetChanged();
        } else {
            // Show a toast message if the network is not available
            Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
        }
    }
}
