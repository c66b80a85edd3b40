// Stand-in for GPUImage's GPUImageVignetteFilter (GPU renderer), which only FilterFactory's
// unreachable cases build.
package yb;

public class GPUImageVignetteFilter extends GPUImageFilter {
    /**
     * All arguments are ignored here, so the image passes through unchanged, unlike GPUImage,
     * which shades the edges toward the given color.
     */
    public GPUImageVignetteFilter(android.graphics.PointF centre, float[] color, float start, float end) {
    }
}
