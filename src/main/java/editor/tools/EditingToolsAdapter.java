/*
 * Backs a RecyclerView of tool buttons, each an icon and a label taken from a fixed list of
 * ToolItem entries chosen by the constructor. A tap on a row stores its position in
 * selectedPosition, reports the row's ToolType to the ToolListener and then rebinds every row. On
 * rebind, onBindViewHolder tints the selected row #ff2d67 and the rest white. The listener and the
 * selection are the only state the view holders share with the adapter.
 */
package editor.tools;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import zaldezo.selfie.photoeditor.R;

import app.listeners.ViewInflater;

import base.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EditingToolsAdapter extends RecyclerView.Adapter {
    /**
     * Receives the ToolType of each tapped row; the click handler calls it without a null check,
     * so it must be set before the list can be tapped.
     */
    public ToolListener listener;
    /**
     * Filled once by a constructor; row positions index straight into it, so its order is the
     * on-screen order.
     */
    public List<ToolItem> items = new ArrayList();
    /**
     * Position of the last tapped row, or -1 before any tap, which matches no row, so nothing
     * starts highlighted.
     */
    public int selectedPosition = -1;

    public interface ToolListener {
        void onToolSelected(ToolType toolType);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * One tool entry: the label text, the drawable id for the icon and the ToolType handed to the
     * listener on a tap.
     */
    public class ToolItem {
        public int iconRes;
        public String label;
        public ToolType type;

        public ToolItem(String label, int iconRes, ToolType toolType) {
            this.label = label;
            this.iconRes = iconRes;
            this.type = toolType;
        }
    }

    /**
     * Holds one row's icon and label and puts the tap handler on the row's wrapTool container
     * rather than on the whole item view.
     */
    public class ToolViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public ToolViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.imgToolIcon);
            this.label = (TextView) view.findViewById(R.id.txtTool);
            ((ConstraintLayout) view.findViewById(R.id.wrapTool)).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View clickedView) {
                    // The position is stored before the listener runs so that the rebind at the
                    // end highlights the tapped row.
                    ToolViewHolder.this.getOuter().selectedPosition = ToolViewHolder.this.getAdapterPosition();
                    ToolViewHolder toolViewHolder = ToolViewHolder.this;
                    EditingToolsAdapter outer = toolViewHolder.getOuter();
                    outer.listener.onToolSelected(outer.items.get(toolViewHolder.getAdapterPosition()).type);
                    // Rebinding every row removes the tint from the previously selected row and
                    // applies it to the new one.
                    ToolViewHolder.this.getOuter().notifyDataSetChanged();
                }
            });
        }

        /**
         * Lets the anonymous click handler reach the adapter that owns this holder.
         */
        final EditingToolsAdapter getOuter() {
            return EditingToolsAdapter.this;
        }
    }

    /**
     * Builds a ten-item list, from filter to text, with labels read from the activity's string
     * resources; the square entry maps to ToolType.INSTA.
     */
    public EditingToolsAdapter(ToolListener toolListener, AppBaseActivity appBaseActivity) {
        this.listener = toolListener;
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.filter), R.drawable.filter_i, ToolType.FILTER));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.adjust), R.drawable.adjust_i, ToolType.ADJUST));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.overlay), R.drawable.overlay_i, ToolType.OVERLAY));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.splash), R.drawable.splace_i, ToolType.SPLASH));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.blur), R.drawable.blur_i, ToolType.BLUR));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.brush), R.drawable.brush_i, ToolType.BRUSH));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.square), R.drawable.square_i, ToolType.INSTA));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.mosaic), R.drawable.mosaic_i, ToolType.MOSAIC));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.sticker), R.drawable.sticker_i, ToolType.STICKER));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.text), R.drawable.text_i, ToolType.TEXT));
    }

    /**
     * Builds a different seven-item list, from layout through background; the boolean serves only
     * to select this overload.
     */
    public EditingToolsAdapter(ToolListener toolListener, boolean forCollage, AppBaseActivity appBaseActivity) {
        this.listener = toolListener;
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.layout), R.drawable.layout_i, ToolType.LAYOUT));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.border), R.drawable.border_i, ToolType.BORDER));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.ratio), R.drawable.ratio_i, ToolType.RATIO));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.filter), R.drawable.filter_i, ToolType.FILTER));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.sticker), R.drawable.sticker_i, ToolType.STICKER));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.text), R.drawable.text_i, ToolType.TEXT));
        this.items.add(new ToolItem(appBaseActivity.getResources().getString(R.string.bg), R.drawable.background_i, ToolType.BACKGROUND));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToolViewHolder toolViewHolder = (ToolViewHolder) holder;
        ToolItem toolItem = this.items.get(position);
        toolViewHolder.label.setText(toolItem.label);
        toolViewHolder.icon.setImageResource(toolItem.iconRes);
        // Both branches set the tint because a recycled holder keeps the colours of whatever row
        // it showed last.
        if (this.selectedPosition == position) {
            toolViewHolder.icon.setColorFilter(Color.parseColor("#ff2d67"));
            toolViewHolder.label.setTextColor(Color.parseColor("#ff2d67"));
            return;
        }
        toolViewHolder.icon.setColorFilter(Color.parseColor("#FFFFFF"));
        toolViewHolder.label.setTextColor(Color.parseColor("#FFFFFF"));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each row is inflated from the row_editing_tools layout and wrapped in a ToolViewHolder,
        // which wires up its click handling.
        return new ToolViewHolder(ViewInflater.inflateView(viewGroup, R.layout.row_editing_tools, viewGroup, false));
    }
}
