package app.collage.sticker;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

// Listener for Glide image loading in sticker categories
public class StickerCategoryLoadListener implements RequestListener<Drawable> {

    // ViewHolder for the sticker category
    public final StickerCategoryAdapter.StickerCategoryViewHolder holder;

    /**
     * Ties one Glide thumbnail request to the loading animation of its category row, so the
     * animation can be hidden or shown from whichever callback runs.
     */
    public StickerCategoryLoadListener(StickerCategoryAdapter adapter, StickerCategoryAdapter.StickerCategoryViewHolder holder) {
        this.holder = holder;
    }

    // Called when the image has been successfully loaded
    @Override
    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        // The animation is hidden only on success, so it acts as the placeholder until a thumbnail
        // arrives.
        holder.loadingView.setVisibility(View.GONE); // Hide the loading view
        return false; // Allow the image to be displayed
    }

    // Called when the image load fails
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // After a failure the animation stays visible in place of the missing thumbnail.
        holder.loadingView.setVisibility(View.VISIBLE); // Show the loading view
        return false; // Allow the failure to be handled
    }
}
