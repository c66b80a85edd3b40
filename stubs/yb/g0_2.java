// Stand-in for a GPUImage filter (GPU renderer) that only FilterFactory's unreachable cases build.
package yb;

import android.graphics.Bitmap;

public class g0_2 extends i_2 {
    public void l(Bitmap bitmap) {
    }
}
