package app.collage.sticker;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

// Listener for loading the sticker thumbnail images with Glide
public class StickerThumbLoadListener implements RequestListener<Drawable> {

    // View holder for the sticker thumbnail
    public final StickerThumbAdapter.StickerThumbViewHolder holder;

    /**
     * Ties one sticker thumbnail request to its row's loading animation.
     */
    public StickerThumbLoadListener(StickerThumbAdapter adapter, StickerThumbAdapter.StickerThumbViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        // Hide the loading view when the image has been successfully loaded
        holder.loadingView.setVisibility(View.GONE);
        return false; // Return false to allow the image to be shown in the UI
    }

    /**
     * After a failure the animation keeps running as the only content of the row.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Show the loading view when the image has failed to load
        holder.loadingView.setVisibility(View.VISIBLE);
        return false; // Return false so Glide also notifies the target of the error
    }
}
