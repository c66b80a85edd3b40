/*
 * Lists collage aspect ratios as tappable text labels, highlights the selected one and passes it
 * to listener. The labels are plain TextViews built in code with pixel sizes, and the highlight is
 * redrawn by rebinding every row.
 */
package ratio;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import aspect.AspectRatio;

/** The collage's aspect ratios as "w:h" labels; a tap hands the ratio to the listener. */
public class AspectRatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface RatioListener {
        void adjustCanvasRatio(AspectRatio aspectRatio);
    }

    public RatioListener listener;
    /**
     * -1 means no label is highlighted until the first tap.
     */
    public int selectedIndex = -1;
    public final List<AspectRatio> ratios = new ArrayList<>();

    /** withSquare: offer 1:1 first. */
    public AspectRatioAdapter(boolean withSquare) {
        // Width and height pairs are read two at a time. Starting at index 2 drops the leading 1:1
        // and leaves eight ratios instead of nine.
        int[] sides = {1, 1, 4, 5, 3, 4, 2, 3, 9, 16, 5, 4, 4, 3, 3, 2, 16, 9};
        for (int i = withSquare ? 0 : 2; i < sides.length; i += 2) {
            ratios.add(new AspectRatio(sides[i], sides[i + 1]));
        }
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setGravity(Gravity.CENTER);
        label.setMinWidth(120);
        label.setPadding(16, 16, 16, 16);
        return new RecyclerView.ViewHolder(label) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AspectRatio ratio = ratios.get(position);
        TextView label = (TextView) holder.itemView;
        label.setText(ratio.width + ":" + ratio.height);
        label.setTextColor(position == selectedIndex ? Color.parseColor("#ff2d67") : Color.WHITE);
        label.setOnClickListener(v -> {
            // Reads the holder's position at tap time, not the position it was bound at, which may
            // be stale after changes.
            selectedIndex = holder.getAdapterPosition();
            // Rebinds every row, so the old highlight turns white and the new one takes the
            // highlight colour.
            notifyDataSetChanged();
            if (listener != null) {
                listener.adjustCanvasRatio(ratios.get(selectedIndex));
            }
        });
    }
}
