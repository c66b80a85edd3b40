/*
 * Draws the filtered image stretched to the view's bounds, rendering it only when asked. Setters
 * store the source, config or intensity and mark the result dirty; getResultBitmap recomputes it
 * on the next request. One static single-thread executor, shared by all instances, runs queued
 * events one after another. getResultBitmap is synchronized, so a render on that thread and a draw
 * on the UI thread never compute at the same time.
 */
package glview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import filters.FilterUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the image with the current filter config at the current intensity, rendered through the
 * CGE handler. Queued events run in order on one render thread.
 */
public class FilterGLSurfaceView extends View {
    /**
     * Static, so events from every instance share one thread and run in the order they were
     * queued.
     */
    private static final ExecutorService RENDER_THREAD = Executors.newSingleThreadExecutor();

    public static class Viewport {
        public int x, y, width, height;
    }

    private Bitmap source;
    private Bitmap rendered;
    /**
     * Never null: a null config is stored as empty, and an empty config shows the source
     * unchanged.
     */
    private String config = "";
    private float intensity = 1.0f;
    private boolean dirty;
    private final RectF dst = new RectF();

    public FilterGLSurfaceView(Context context) {
        super(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        changed();
    }

    public Bitmap getImageBitmap() {
        return source;
    }

    /** A new config starts at full intensity. */
    public void setFilterWithConfig(String config) {
        this.config = config == null ? "" : config;
        this.intensity = 1.0f;
        changed();
    }

    public void setFilterIntensity(float intensity) {
        this.intensity = intensity;
        changed();
    }

    private void changed() {
        dirty = true;
        requestLayout();
        // postInvalidate lets setters be called from a thread other than the UI thread.
        postInvalidate();
    }

    /** The image's size: its aspect ratio is what the preview is fitted to. */
    public Viewport getRenderViewport() {
        Viewport viewport = new Viewport();
        if (source != null) {
            viewport.width = source.getWidth();
            viewport.height = source.getHeight();
        }
        return viewport;
    }

    /** The image as shown: the source with the filter applied. */
    public synchronized Bitmap getResultBitmap() {
        // Renders at most once per change; later calls return the cached bitmap until a setter
        // marks the result dirty again.
        if (dirty || rendered == null) {
            dirty = false;
            // With no source or no config, the result is the very bitmap given to setImageBitmap.
            if (source == null || config.isEmpty()) {
                rendered = source;
            } else {
                // Each render makes a new bitmap; an intensity of 0.5 mixes the filtered image and
                // the source halfway.
                rendered = FilterUtils.applyFilter(source, config, intensity);
            }
        }
        return rendered;
    }

    public void queueEvent(Runnable event) {
        RENDER_THREAD.execute(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the result is dirty, drawing on the UI thread runs the filter itself.
        Bitmap bitmap = getResultBitmap();
        if (bitmap != null) {
            dst.set(0, 0, getWidth(), getHeight());
            // The bitmap fills the whole view, so it is stretched if the view's aspect ratio
            // differs from the image's.
            canvas.drawBitmap(bitmap, null, dst, null);
        }
    }
}
