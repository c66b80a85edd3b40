// Stand-in for GPUImage's GPUImageFilter (obfuscated as yb.i_2; its renderer needs a GPU): the
// base filter, computed on the CPU; it passes the image through unchanged.
package yb;

import android.graphics.Bitmap;

public class i_2 {
    public Bitmap apply(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
