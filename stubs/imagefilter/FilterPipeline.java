// Stand-in for GPUImage's GPUImage (its renderer needs a GPU): runs the renderer's queued tasks,
// then applies its filter to the image on the CPU.
package imagefilter;

import android.content.Context;
import android.graphics.Bitmap;

import yb.GPUImageFilter;

public class FilterPipeline {
    public GPUImageFilter filter;
    public final FilterRenderer renderer = new FilterRenderer();
    public Bitmap currentBitmap;

    public FilterPipeline(Context context) {
    }

    public Bitmap process(Bitmap bitmap) {
        for (Runnable task : renderer.queue) task.run();
        renderer.queue.clear();
        return renderer.filter.apply(bitmap);
    }
}
