// Stand-in for GPUImage's GPUImage (its renderer needs a GPU): runs the renderer's queued tasks,
// then applies its filter to the image on the CPU.
package imagefilter;

import android.content.Context;
import android.graphics.Bitmap;

import yb.GPUImageFilter;

public class FilterPipeline {
    public GPUImageFilter config;
    public final FilterRenderer binding = new FilterRenderer();
    public Bitmap currentBitmap;

    public FilterPipeline(Context context) {
    }

    public Bitmap process(Bitmap bitmap) {
        for (Runnable task : binding.queue) task.run();
        binding.queue.clear();
        return binding.filter.apply(bitmap);
    }
}
