// Stand-in for GPUImage's GPUImageRenderer (GPU): keeps the filter, and runs the queued tasks
// before the next image is made (FilterPipeline.process takes the image itself).
package imagefilter;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import yb.GPUImageFilter;

public class FilterRenderer {
    final List<Runnable> queue = new ArrayList<>();
    GPUImageFilter filter = new GPUImageFilter();

    public void enqueue(Runnable task) {
        queue.add(task);
    }

    /**
     * The bitmap is not kept, and recycle never recycles it.
     */
    public void setInputBitmap(Bitmap bitmap, boolean recycle) {
    }
}
