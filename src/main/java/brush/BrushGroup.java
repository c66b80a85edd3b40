/*
 * Decodes every drawable of a magic brush into a bitmap once, when the brush is built, and keeps
 * them in the given order for stamping.
 */
package brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/** A magic brush: its picker icon and the pictures it stamps along a stroke, in turn. */
public class BrushGroup {
    public final int iconResId;
    public final List<Bitmap> stamps = new ArrayList<>();

    public BrushGroup(int iconResId, List<Integer> drawables, boolean scalable, Context context) {
        this.iconResId = iconResId;
        // Resources are decoded in list order. decodeResource returns null for a resource it
        // cannot decode, and that null is stored too.
        for (int res : drawables) {
            stamps.add(BitmapFactory.decodeResource(context.getResources(), res));
        }
    }
}
