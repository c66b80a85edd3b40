/*
 * Adapts a list of background choices (solid colours, gradient resources or supplied drawables,
 * depending on which constructor builds it) into square tiles for a RecyclerView. onBindViewHolder
 * draws each tile from its BackgroundItem and gives only the tile at selectedIndex a visible
 * border. A tap on a tile updates selectedIndex, applies the choice to the host activity's
 * puzzleView together with a mode number, then rebinds every tile so the border moves. The host
 * must be a PuzzleViewActivity, because the click handler casts it.
 */
package editor.puzzle.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.AppUtils;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.BlurTask;
import app.listeners.ViewInflater;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class BackgroundPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Display order of the tiles. A constructor fills it once, and both binding and clicks index
     * into it.
     */
    public List<BackgroundItem> items = new ArrayList<>();
    /**
     * Position of the bordered tile. It starts at the first item and changes only when a tile is
     * clicked.
     */
    public int selectedIndex = 0;
    public Context context;
    /**
     * Cast to PuzzleViewActivity on every click, so any other implementation throws
     * ClassCastException there.
     */
    public BackgroundHost host;

    public interface BackgroundHost {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundViewHolder(ViewInflater.inflateView(parent, R.layout.square_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackgroundViewHolder squareViewHolder = (BackgroundViewHolder) holder;
        BackgroundItem item = items.get(position);
        // Colour tiles paint the square directly. Items with isColor false fall through to the
        // drawable or resource branch, as the Black entry does.
        if (item.isColor) squareViewHolder.squareView.setBackgroundColor(item.colorOrResId);
        else {
            if (item.drawable != null) {
                // Drawable tiles swap the square view for the image view, which the holder hides
                // when it is created.
                squareViewHolder.squareView.setVisibility(View.GONE);
                squareViewHolder.imageView.setVisibility(View.VISIBLE);
                squareViewHolder.imageView.setImageDrawable(item.drawable);
            } else squareViewHolder.squareView.setBackgroundResource(item.colorOrResId);
        }
        // Every bind chooses the border again, which is what lets notifyDataSetChanged move the
        // highlight after a click.
        if (selectedIndex == position) {
            squareViewHolder.wrapper.setBackground(context.getDrawable(R.drawable.border_view));
        } else {
            squareViewHolder.wrapper.setBackground(context.getDrawable(R.drawable.border_transparent_view));
        }
    }

    /**
     * Solid colours: white first, then black as a colour resource, then the palette from AppUtils.brushColors()
     * without its last two entries. For example, 12 entries add 10, and a list of two or fewer
     * adds none.
     */
    public BackgroundPickerAdapter(Context context, BackgroundHost host) {
        this.context = context;
        this.host = host;
        int whiteColor =  Color.parseColor("#ffffff");
        items.add(new BackgroundItem(whiteColor, "White", true));
        items.add(new BackgroundItem(R.color.black, "Black"));
        List<String> colors = AppUtils.brushColors();
        for (int i = 0; i < (colors.size() - 2); i++) {
            items.add(new BackgroundItem(Color.parseColor(colors.get(i)), "", true));
        }
    }

    /**
     * Gradient tiles appear in exactly this listed order, not in numeric order. Each is a drawable
     * resource id with isColor false, so binding uses setBackgroundResource and a click applies
     * mode 1.
     */
    public BackgroundPickerAdapter(Context context, BackgroundHost host, boolean gradients) {
        this.context = context;
        this.host = host;
        items.add(new BackgroundItem(R.drawable.gradient_1, "G1"));
        items.add(new BackgroundItem(R.drawable.gradient_2, "G2"));
        items.add(new BackgroundItem(R.drawable.gradient_3, "G3"));
        items.add(new BackgroundItem(R.drawable.gradient_4, "G4"));
        items.add(new BackgroundItem(R.drawable.gradient_5, "G5"));
        items.add(new BackgroundItem(R.drawable.gradient_11, "G11"));
        items.add(new BackgroundItem(R.drawable.gradient_10, "G10"));
        items.add(new BackgroundItem(R.drawable.gradient_6, "G6"));
        items.add(new BackgroundItem(R.drawable.gradient_7, "G7"));
        items.add(new BackgroundItem(R.drawable.gradient_13, "G13"));
        items.add(new BackgroundItem(R.drawable.gradient_14, "G14"));
        items.add(new BackgroundItem(R.drawable.gradient_16, "G16"));
        items.add(new BackgroundItem(R.drawable.gradient_17, "G17"));
        items.add(new BackgroundItem(R.drawable.gradient_18, "G18"));
    }

    /**
     * One tile per supplied drawable, in list order. Binding and clicks test the drawable before
     * the id, so for a non-null drawable the id passed here is never read.
     */
    public BackgroundPickerAdapter(Context context, BackgroundHost host, List<Drawable> drawables) {
        this.context = context;
        this.host = host;
        for (Drawable drawable : drawables) {
            items.add(new BackgroundItem(1, "", false, true, drawable));

        }
    }

    /**
     * Data for one tile. isColor selects colour handling; otherwise a non-null drawable takes
     * priority over colorOrResId, which is then used as a resource id.
     */
    public static class BackgroundItem {
        public boolean isColor;
        public int colorOrResId;
        public boolean hasDrawable;
        public Drawable drawable;

        /**
         * Leaves isColor false, so the value is applied as a resource id, not as a colour.
         */
        public BackgroundItem(int colorOrResId, String contentDescription) {
            this.colorOrResId = colorOrResId;
        }

        public BackgroundItem(int colorOrResId, String contentDescription, boolean isColor) {
            this.colorOrResId = colorOrResId;
            this.isColor = isColor;
        }

        public BackgroundItem(int colorOrResId, String contentDescription, boolean isColor, boolean hasDrawable, Drawable drawable) {
            this.colorOrResId = colorOrResId;
            this.isColor = isColor;
            this.hasDrawable = hasDrawable;
            this.drawable = drawable;
        }
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View squareView;
        public ImageView imageView;
        public ConstraintLayout wrapper;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            squareView = itemView.findViewById(R.id.squareView);
            wrapper = itemView.findViewById(R.id.wrapSquareView);
            imageView = (ImageView) itemView.findViewById(R.id.imgView);
            // Starts hidden, so a tile shows its square view unless binding gives it a drawable.
            imageView.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Recorded before the rebind below, so the clicked tile is the one that gets the
            // border.
            selectedIndex = getAdapterPosition();
            BackgroundItem item = items.get(selectedIndex);
            PuzzleViewActivity activity = (PuzzleViewActivity) host;
            // Background resource modes: 0 = color, 1 = resource, 2 = drawable loaded in the background
            if (item.isColor) {
                activity.puzzleView.setBackgroundColor(item.colorOrResId);
                activity.puzzleView.setBackgroundResourceMode(0);
            } else if (item.drawable != null) {
                activity.puzzleView.setBackgroundResourceMode(2);
                new BlurTask(activity, item).execute();
            } else {
                activity.puzzleView.setBackgroundResource(item.colorOrResId);
                activity.puzzleView.setBackgroundResourceMode(1);
            }
            // Rebinds all tiles, so the previous tile's border turns transparent and the new one's
            // shows.
            BackgroundPickerAdapter.this.notifyDataSetChanged();
        }
    }
}
