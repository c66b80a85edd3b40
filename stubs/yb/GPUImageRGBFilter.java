// Stand-in for GPUImage's GPUImageRGBFilter (GPU renderer), which only FilterFactory's
// unreachable cases build.
package yb;

public class GPUImageRGBFilter extends GPUImageFilter {
    /**
     * The factors are ignored here, so the image passes through unchanged, unlike GPUImage, which
     * multiplies each channel by its factor.
     */
    public GPUImageRGBFilter(float red, float green, float blue) {
    }
}
