// Stand-in for GPUImage's GPUImageFilterGroup (GPU renderer), which only FilterFactory's
// unreachable cases build.
package yb;

public class GPUImageFilterGroup extends GPUImageFilter {
    /**
     * The filters are ignored here, so the group passes the image through unchanged, unlike
     * GPUImage, which runs each filter in turn.
     */
    public GPUImageFilterGroup(java.util.List<GPUImageFilter> filters) {
    }
}
