// Stand-in for GPUImage's renderer task that sets its filter (GPU).
package imagefilter;

import yb.i_2;

public class SetFilterTask implements Runnable {
    private final FilterRenderer renderer;
    private final i_2 filter;

    public SetFilterTask(FilterRenderer renderer, i_2 filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.filter = filter;
    }
}
