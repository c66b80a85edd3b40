package app.collage.sticker;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

// Listener for loading the sticker image
public class PuzzleStickerLoadListener implements RequestListener<Drawable> {

    // Holder class for each item of the sticker list
    public final StickerAdapter.StickerViewHolder holder;

    /**
     * Ties one StickerAdapter thumbnail request to its row's loading animation on the puzzle
     * screen.
     */
    public PuzzleStickerLoadListener(StickerAdapter adapter, StickerAdapter.StickerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        // Hide the loading view
        holder.loadingView.setVisibility(View.GONE);
        return false; // Return false so Glide sets the image on the target
    }

    /**
     * After a failure the animation stays visible where the sticker thumbnail would be.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Show the loading view
        holder.loadingView.setVisibility(View.VISIBLE);
        return false; // Return false to allow the request to continue
    }
}
