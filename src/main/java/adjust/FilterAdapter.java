/*
 * Lists five image adjustments as tappable text rows and keeps one level for each. The degree
 * wheel writes into the selected row's slot through setLevel. A tap moves the selection, sends all
 * five levels to the listener as one config string and redraws the rows so only the selected name
 * is highlighted.
 */
package adjust;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

/**
 * The adjustments (brightness, contrast, saturation, exposure, hue), each with a level from the
 * degree wheel (-50..50, 0 = unchanged). A tap selects the adjustment the wheel sets.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String[] NAMES = {"Brightness", "Contrast", "Saturation", "Exposure", "Hue"};
    /**
     * One slot per entry of NAMES, in the same order; currentConfig reads them by index, so the
     * two arrays must stay aligned.
     */
    public final int[] levels = new int[NAMES.length];
    /**
     * Starts at 0, so Brightness is selected until the first tap.
     */
    public int selectedPosition;
    public final FilterSelectListener listener;
    public final Context context;

    public FilterAdapter(FilterSelectListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /** Sets the selected adjustment's level from the wheel. */
    public void setLevel(int degrees) {
        // Only the selected slot changes and nothing reaches the listener here; the new value
        // first shows in the next currentConfig string.
        levels[selectedPosition] = degrees;
    }

    /** All adjustments as one CGE config. */
    public String currentConfig() {
        // Locale.US keeps the decimal point a dot on any device. Level 20 gives brightness 0.100,
        // contrast 1.200, saturation 1.400, exposure 0.400 and hue 72.0. At -50, saturation drops
        // to 0.000 and hue to -180.0.
        return String.format(Locale.US, "@adjust brightness %.3f @adjust contrast %.3f @adjust saturation %.3f @adjust exposure %.3f @adjust hue %.1f",
                levels[0] / 200f, 1 + levels[1] / 100f, 1 + levels[2] / 50f, levels[3] / 50f, levels[4] * 3.6f);
    }

    @Override
    public int getItemCount() {
        return NAMES.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        // 12 dp in pixels; a density of 2.0 gives 24.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        name.setPadding(pad, pad, pad, pad);
        name.setGravity(Gravity.CENTER);
        // ViewHolder is abstract, hence the empty anonymous subclass.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(name) {
        };
        name.setOnClickListener(v -> {
            // The position is read at click time, not bind time, so a recycled holder reports its
            // current row. The full config goes out, not just the tapped adjustment, and the
            // rebind moves the highlight.
            selectedPosition = holder.getAdapterPosition();
            listener.onFilterSelected(currentConfig());
            notifyDataSetChanged();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = (TextView) holder.itemView;
        name.setText(NAMES[position]);
        name.setTextColor(position == selectedPosition ? Color.parseColor("#ff2d67") : Color.WHITE);
    }
}
