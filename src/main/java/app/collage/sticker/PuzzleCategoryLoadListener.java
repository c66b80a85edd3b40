package app.collage.sticker;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

// Listener for loading the sticker category images with Glide in PuzzleCategoryAdapter
public class PuzzleCategoryLoadListener implements RequestListener<Drawable> {

    // The ViewHolder for the current category item
    public final PuzzleCategoryAdapter.PuzzleCategoryViewHolder holder;

    /**
     * Ties one thumbnail request for a PuzzleCategoryAdapter row to that row's loading animation.
     */
    public PuzzleCategoryLoadListener(PuzzleCategoryAdapter adapter, PuzzleCategoryAdapter.PuzzleCategoryViewHolder holder) {
        this.holder = holder;
    }

    // Called when the image is successfully loaded
    @Override
    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        // Hide the loading view
        holder.loadingView.setVisibility(View.GONE);
        return false; // Return false so Glide sets the image on the target
    }

    // Called when the image fails to load
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Show the loading view
        holder.loadingView.setVisibility(View.VISIBLE);
        // On failure the animation stays on as the row's only content, because nothing else
        // replaces the missing thumbnail.
        return false; // Return false to allow Glide to handle the error
    }
}
