/*
 * A RecyclerView adapter for the mosaic brushes. Each row is an ImageView showing the item's icon,
 * and the selected row gets a coloured background. A tap records the position, passes the item to
 * the MosaicView held by the listener, and rebinds every row so the highlight moves. The listener
 * must be a MosaicFragment with its mosaicView already set, or the tap throws.
 */
package zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.mosaic;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import zaldezo.selfie.photoeditor.R;

/** The mosaic patterns; a tap sets the picked one on the MosaicView of the listener, the dialog. */
public class MosaicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Listener {
    }

    public static class MosaicItem {
        /**
         * 0 marks erase mode. Every other item here uses mode 1.
         */
        public static final int ERASE = 0;
        public final int drawableRes;
        /** The picture tiled by the brush; 0 paints the pixelated photo. */
        public final int patternRes;
        /** ERASE shows the blurred copy; any other mode paints the pattern. */
        public final int mode;

        public MosaicItem(int drawableRes, int patternRes, int mode) {
            this.drawableRes = drawableRes;
            this.patternRes = patternRes;
            this.mode = mode;
        }
    }

    /**
     * The first item paints the pixelated photo (patternRes 0), the second erases, and the rest
     * tile their own drawable.
     */
    public final MosaicItem[] items = {
            new MosaicItem(R.drawable.blue_mosoic, 0, 1),
            new MosaicItem(R.drawable.blur_mosoic, 0, MosaicItem.ERASE),
            new MosaicItem(R.drawable.mosoic_1, R.drawable.mosoic_1, 1),
            new MosaicItem(R.drawable.mosoic_2, R.drawable.mosoic_2, 1),
            new MosaicItem(R.drawable.mosoic_3, R.drawable.mosoic_3, 1),
    };
    public final Context context;
    public final Listener listener;
    /**
     * It starts at 0, so the first row is highlighted before any tap, but the MosaicView gets an
     * item only when a row is tapped.
     */
    public int selectedPosition;

    public MosaicAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 56 dp in pixels, with a padding of a tenth of that on each side.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setPadding(size / 10, size / 10, size / 10, size / 10);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(image) {
        };
        // The listener is attached once per holder and reads the holder's position when the tap
        // happens, so recycled rows report the item they currently show.
        image.setOnClickListener(v -> {
            selectedPosition = holder.getAdapterPosition();
            ((MosaicFragment) listener).mosaicView.setMosaicItem(items[selectedPosition]);
            // A full rebind redraws the old and new highlights together.
            notifyDataSetChanged();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        image.setImageResource(items[position].drawableRes);
        image.setBackgroundColor(position == selectedPosition ? Color.parseColor("#ff2d67") : Color.TRANSPARENT);
    }
}
