// Stand-in for GPUImage's GPUImageTwoInputFilter (GPU renderer), the base of the blend filters
// that only FilterFactory's unreachable cases build.
package yb;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    /**
     * The bitmap is dropped here, unlike GPUImage, which loads it as the second input texture for
     * the blend.
     */
    public void setBitmap(Bitmap bitmap) {
    }
}
