/*
 * Fills the piece-edit dialog with a list of aspect ratios. A tap arrives at adjustCanvasRatio,
 * which crops the photo and shows the crop in the shared preview; Done sends it to listener.
 */
package dialog;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import aspect.AspectRatio;
import imaging.ImageEditor;
import ratio.AspectRatioAdapter;

/** The crop dialog of a collage piece: a tapped ratio cuts the largest centred part of that shape. */
public class CropDialogFragment extends PieceEditDialog implements AspectRatioAdapter.RatioListener {
    public ImageEditor.ImageListener listener;

    @Override
    protected RecyclerView.Adapter<?> choices() {
        AspectRatioAdapter adapter = new AspectRatioAdapter(true);
        adapter.listener = this;
        return adapter;
    }

    @Override
    protected ImageEditor.ImageListener target() {
        return listener;
    }

    @Override
    public void adjustCanvasRatio(AspectRatio ratio) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Keeps the full width or the full height, whichever the ratio allows. For a 1000 by 800
        // photo at 1:1, width is min(1000, 800) = 800 and height is min(800, 1000) = 800. The crop
        // starts at x = (1000 - 800) / 2 = 100, y = 0.
        int cropWidth = Math.min(w, Math.round(h * ratio.getRatio())), cropHeight = Math.min(h, Math.round(w / ratio.getRatio()));
        // Always cuts from the original bitmap, not the last result, so trying several ratios in
        // turn does not keep shrinking the photo.
        showResult(Bitmap.createBitmap(bitmap, (w - cropWidth) / 2, (h - cropHeight) / 2, cropWidth, cropHeight));
    }
}
