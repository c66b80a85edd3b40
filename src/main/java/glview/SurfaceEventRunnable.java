/*
 * Makes a queued event wait behind the render of the current frame on the render thread.
 */
package glview;

/** Runs an event on the render thread once the view's current frame is rendered. */
public class SurfaceEventRunnable implements Runnable {
    private final FilterGLSurfaceView view;
    private final Runnable event;

    public SurfaceEventRunnable(FilterGLSurfaceView view, Runnable event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public void run() {
        // Runs any pending render, so the event sees the current filter's output and not an
        // outdated cache.
        view.getResultBitmap();
        event.run();
    }
}
