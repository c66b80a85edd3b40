// Stand-in for GPUImage's renderer task that sets its filter (GPU).
package imagefilter;

import yb.GPUImageFilter;

public class SetFilterTask implements Runnable {
    private final FilterRenderer renderer;
    private final GPUImageFilter filter;

    public SetFilterTask(FilterRenderer renderer, GPUImageFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.filter = filter;
    }
}
