/*
 * A RecyclerView adapter that shows each colour string as a small square view. A tap sends that
 * string to the listener, if one is set.
 */
package zaldezo.selfie.photoeditor.accessories.collage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** The text tools' colour swatches ("#RRGGBB" each); a tap hands the colour to the listener. */
public class ColorPaletteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnColorClickListener {
        void onColorClick(View view, String colorCode);
    }

    public OnColorClickListener listener;
    public final String[] colors;
    public final Context context;

    public ColorPaletteAdapter(String[] colors, Context context) {
        this.colors = colors;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 40 dp in pixels: at a density of 2.0 that is 80 px, and the margin on each side is 10
        // px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        View swatch = new View(context);
        swatch.setLayoutParams(params);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed.
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        holder.itemView.setBackgroundColor(Color.parseColor(colors[position]));
        // The click reads the holder's position when the tap happens, not the bound position, so
        // it stays right after items move.
        holder.itemView.setOnClickListener(v -> {
            // Taps do nothing until a listener has been assigned.
            if (listener != null) {
                listener.onColorClick(v, colors[holder.getAdapterPosition()]);
            }
        });
    }
}
