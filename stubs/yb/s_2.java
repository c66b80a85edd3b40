// Stand-in for a GPUImage filter (GPU renderer) that only FilterFactory's unreachable cases build.
package yb;

public class s_2 extends GPUImageFilter {
    public s_2(float a, float b, int type) {
    }
}
