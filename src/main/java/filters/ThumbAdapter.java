/*
 * Builds each thumbnail row in code as a vertical layout holding a square image and a name label.
 * The thumbnail and the preset for a row are matched only by position, so the two lists must share
 * their order. A tap stores the position in selectedPosition, passes that preset's config to the
 * listener and rebinds every row, so only the chosen name is highlighted.
 */
package filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Preset thumbnails with their names; a tap hands the preset's config to the listener. */
public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {
    public final List<Bitmap> thumbs;
    public final ThumbListener listener;
    public final Context context;
    public final List<FilterUtils.FilterPreset> presets;
    /**
     * Starts at 0, so the first preset is highlighted before any tap.
     */
    public int selectedPosition;

    public ThumbAdapter(List<Bitmap> thumbs, ThumbListener listener, Context context, List<FilterUtils.FilterPreset> presets) {
        this.thumbs = thumbs;
        this.listener = listener;
        this.context = context;
        this.presets = presets;
    }

    @Override
    public int getItemCount() {
        // The shorter list sets the count, so neither get in onBindViewHolder runs past its list
        // when there are fewer thumbnails than presets.
        return Math.min(thumbs.size(), presets.size());
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 72 dp to pixels; at density 3 the image is 216 px square.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        item.addView(name);
        return new ThumbHolder(item, image, name);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        holder.image.setImageBitmap(thumbs.get(position));
        holder.name.setText(presets.get(position).name);
        // Only the name colour marks the selection; the thumbnail itself is unchanged.
        holder.name.setTextColor(position == selectedPosition ? Color.parseColor("#ff2d67") : Color.WHITE);
    }

    public class ThumbHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        ThumbHolder(View itemView, ImageView image, TextView name) {
            super(itemView);
            this.image = image;
            this.name = name;
            itemView.setOnClickListener(v -> {
                // The position is read when the tap happens, because a holder is reused for other
                // positions.
                selectedPosition = getAdapterPosition();
                listener.onFilterSelected(presets.get(selectedPosition).config);
                // Every row is rebound because the previously selected row must lose its highlight
                // as well.
                notifyDataSetChanged();
            });
        }
    }
}
