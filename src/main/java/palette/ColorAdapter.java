/*
 * Shows the brush color strings as circles in a RecyclerView and outlines the selected one. On a
 * tap it records the new position, passes that item's color string to the listener and redraws
 * every item.
 */
package palette;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.AppUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ViewInflater;

import zaldezo.selfie.photoeditor.R;

import com.github.pavlospt.CircleView;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    /**
     * Hex strings such as "#00000000", parsed with Color.parseColor at bind time.
     */
    public List<String> colors;
    public Context context;
    public ColorSelectionListener listener;
    /**
     * Starts at 0, so the first swatch is outlined before any tap.
     */
    public int selectedPosition;

    public ColorAdapter(Context context, ColorSelectionListener listener) {
        this.colors = AppUtils.brushColors();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Fill and background both use the item's parsed color; an unparsable string throws
        // IllegalArgumentException.
        holder.circleView.setFillColor(Color.parseColor(this.colors.get(position)));
        holder.circleView.setStrokeColor(this.context.getResources().getColor(R.color.textcolor));
        holder.circleView.setBackgroundColor(Color.parseColor(this.colors.get(position)));
        // Only the item at selectedPosition gets the howercolor stroke; all others get textcolor.
        if (this.selectedPosition == position) {
            holder.circleView.setStrokeColor(this.context.getResources().getColor(R.color.howercolor));
        } else {
            holder.circleView.setStrokeColor(this.context.getResources().getColor(R.color.textcolor));
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.color_item, parent, false);

        return new ColorViewHolder(view);
    }

    /**
     * E.g. with hasAlpha, position 0 is the transparent swatch, so it starts out selected because
     * selectedPosition is 0.
     */
    public ColorAdapter(Context context, ColorSelectionListener listener, boolean hasAlpha) {
        this.colors = AppUtils.brushColors();
        this.context = context;
        this.listener = listener;
        // With hasAlpha a fully transparent swatch is inserted at index 0, shifting every other
        // color one position later.
        if (hasAlpha) this.colors.add(0, "#00000000");
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public CircleView circleView;

        public ColorViewHolder(View itemView) {
            super(itemView);

            this.circleView = itemView.findViewById(R.id.color);
            this.circleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the color string, not a parsed int.
                    getOuter().selectedPosition = getAdapterPosition();
                    getOuter().listener.onColorSelected(getOuter().colors.get(getOuter().selectedPosition));
                    // A full rebind is needed because both the old and the new selected items
                    // change stroke.
                    getOuter().notifyDataSetChanged();
                }
            });
        }
        final ColorAdapter getOuter() {
            return ColorAdapter.this;

        }
    }
}
