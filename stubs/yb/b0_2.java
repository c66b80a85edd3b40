// Stand-in for a GPUImage filter (GPU renderer) that only FilterFactory's unreachable cases build.
package yb;

public class b0_2 extends GPUImageFilter {
    public b0_2() {
    }

    public b0_2(float intensity, float[] color) {
    }
}
