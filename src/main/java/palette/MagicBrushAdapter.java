/*
 * Shows brush-group icons in a RecyclerView and, on a tap, sets the chosen group as the current
 * magic brush on the listener, which must be an EditImageActivity. The groups live in one static
 * list shared by every instance; the constructor fills it through loadBrushes, which builds it
 * only while empty. Binding shows each group's icon and gives the selected item a border of 3 dp
 * converted to pixels, while the others get none.
 */
package palette;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ViewInflater;
import utils.DisplayUtils;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import brush.BrushGroup;

public class MagicBrushAdapter extends RecyclerView.Adapter<MagicBrushAdapter.MagicBrushViewHolder> {
    /**
     * Static and shared by all instances; the static initializer makes it an empty list so the
     * first loadBrushes call fills it.
     */
    public static List<BrushGroup> brushes;
    public int borderWidth;
    public Context context;
    public BrushSelectionListener listener;
    public int selectedPosition;

    static {
        MagicBrushAdapter.brushes = new ArrayList<BrushGroup>();
    }

    public MagicBrushAdapter(Context context, BrushSelectionListener listener) {
        this.borderWidth = 0;
        this.context = context;
        // Border width of the selected icon: 3 dp converted to pixels for this context's display.
        this.borderWidth = DisplayUtils.dpToPx(context, 3);
        this.listener = listener;
        // Assigns the same list loadBrushes returns, so the field keeps pointing to the shared
        // instance.
        MagicBrushAdapter.brushes = loadBrushes(context);
    }

    /**
     * Appends ten groups only when the list is empty, each built from an icon, a list of
     * drawables, true and the context; otherwise it returns the existing list unchanged, so a
     * second adapter adds no duplicates.
     */
    public static List<BrushGroup> loadBrushes(Context context) {
        List<Integer> normalBrush;
        if(MagicBrushAdapter.brushes == null || MagicBrushAdapter.brushes.isEmpty()) {

            // The list variable is reassigned for each group, so each BrushGroup gets its own
            // list; this first one holds 12 drawables, b4 to b15.
            normalBrush = new ArrayList<Integer>();
            normalBrush.add(R.drawable.b4);
            normalBrush.add(R.drawable.b5);
            normalBrush.add(R.drawable.b6);
            normalBrush.add(R.drawable.b7);
            normalBrush.add(R.drawable.b8);
            normalBrush.add(R.drawable.b9);
            normalBrush.add(R.drawable.b10);
            normalBrush.add(R.drawable.b11);
            normalBrush.add(R.drawable.b12);
            normalBrush.add(R.drawable.b13);
            normalBrush.add(R.drawable.b14);
            normalBrush.add(R.drawable.b15);
            MagicBrushAdapter.brushes.add(new BrushGroup(R.drawable.butterfly, normalBrush, true, context));

            normalBrush = new ArrayList<Integer>();
            normalBrush.add(R.drawable.magic21);
            normalBrush.add(R.drawable.magic22);
            normalBrush.add(R.drawable.magic23);
            normalBrush.add(R.drawable.magic24);
            MagicBrushAdapter.brushes.add(new BrushGroup(R.drawable.heart_1, normalBrush, true, context));


            normalBrush = new ArrayList<Integer>();
            normalBrush.add(R.drawable.f1);
            // Some groups list one drawable twice, as here with f1, so their list has two entries
            // of the same resource.
            normalBrush.add(R.drawable.f1);
            MagicBrushAdapter.brushes.add(new BrushGroup(R.drawable.f1_icon, normalBrush, true, context));



            normalBrush = new ArrayList<Integer>();
            normalBrush.add(R.drawable.s1);
            normalBrush.add(R.drawable.s1);
            MagicBrushAdapter.brushes.add(new BrushGroup(R.drawable.s1_icon, normalBrush, true, context));

            normalBrush = new ArrayList<Integer>();
            normalBrush.add(R.drawable.b1);
            normalBrush.add(R.drawable.b2);
            normalBrush.add(R.drawable.b3);
            MagicBrushAdapter.brushes.add(new BrushGroup(R.drawable.b1_icon, normalBrush, true, context));

            normalBrush = new ArrayList<Integer>();
            normalBrush.add(R.drawable.f3);
            normalBrush.add(R.drawable.f7);
            normalBrush.add(R.drawable.f5);
            normalBrush.add(R.drawable.f6);
            MagicBrushAdapter.brushes.add(new BrushGroup(R.drawable.f2_icon, normalBrush, true, context));

            normalBrush = new ArrayList<Integer>();
            normalBrush.add(R.drawable.m1);
            normalBrush.add(R.drawable.m2);
            normalBrush.add(R.drawable.m3);
            normalBrush.add(R.drawable.m4);
            MagicBrushAdapter.brushes.add(new BrushGroup(R.drawable.bb2_icon, normalBrush, true, context));

            normalBrush = new ArrayList<Integer>();
            normalBrush.add(R.drawable.ss1);
            normalBrush.add(R.drawable.ss2);
            normalBrush.add(R.drawable.ss3);
            normalBrush.add(R.drawable.ss5);
            MagicBrushAdapter.brushes.add(new BrushGroup(R.drawable.f3_icon, normalBrush, true, context));

            normalBrush = new ArrayList<Integer>();
            normalBrush.add(R.drawable.s17);
            normalBrush.add(R.drawable.s17);
            MagicBrushAdapter.brushes.add(new BrushGroup(R.drawable.smile_icon1, normalBrush, true, context));

            normalBrush = new ArrayList<Integer>();
            normalBrush.add(R.drawable.s21);
            normalBrush.add(R.drawable.s21);
            MagicBrushAdapter.brushes.add(new BrushGroup(R.drawable.smile_icon2, normalBrush, true, context));

        }

        // Returns the static list itself, so whatever a caller changes is seen by every adapter.
        return MagicBrushAdapter.brushes;
    }

    @Override
    public int getItemCount() {
        return MagicBrushAdapter.brushes.size();
    }

    @Override
    public void onBindViewHolder(MagicBrushViewHolder holder, int position) {
        // The icon comes from the group's iconResId, not from its brush drawables.
        holder.imageView.setImageResource(MagicBrushAdapter.brushes.get(position).iconResId);
        holder.imageView.setBorderColor(this.context.getResources().getColor(R.color.textcolor));
        // The selected icon gets borderWidth and howercolor; others get width 0, so only one ring
        // is visible.
        if(this.selectedPosition == position) {
            holder.imageView.setBorderWidth(this.borderWidth);
            holder.imageView.setBorderColor(this.context.getResources().getColor(R.color.howercolor));
        }
        else {
            holder.imageView.setBorderWidth(0);
            holder.imageView.setBorderColor(this.context.getResources().getColor(R.color.textcolor));
        }
    }

    @Override
    public MagicBrushViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.magic_brush_item, parent, false);

        return new MagicBrushViewHolder(view);
    }

    public class MagicBrushViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView imageView;

        public MagicBrushViewHolder(View itemView) {
            super(itemView);

            this.imageView = itemView.findViewById(R.id.magicBrush);
            this.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is cast to EditImageActivity, so any other
                    // BrushSelectionListener throws ClassCastException; the group is then looked
                    // up by this stored position.
                    getOuter().selectedPosition = getAdapterPosition();

                    ((EditImageActivity)getOuter().listener).brushController.brushView.setCurrentMagicBrush(
                            MagicBrushAdapter.brushes.get(getOuter().selectedPosition));

                    // Rebinds all items so the old selection loses its border and the new one
                    // gains it.
                    getOuter().notifyDataSetChanged();
                }
            });
        }
        /**
         * Gives the click listener access to the enclosing adapter's fields.
         */
        final MagicBrushAdapter getOuter() {
            return MagicBrushAdapter.this;

        }
    }
}
