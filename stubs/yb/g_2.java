// Stand-in for a GPUImage filter (GPU renderer) that only FilterFactory's unreachable cases build.
package yb;

public class g_2 extends GPUImageFilter {
}
