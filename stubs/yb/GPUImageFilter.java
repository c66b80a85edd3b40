// Stand-in for GPUImage's GPUImageFilter (its renderer needs a GPU): the base filter, computed on
// the CPU; it passes the image through unchanged.
package yb;

import android.graphics.Bitmap;

public class GPUImageFilter {
    public Bitmap apply(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
