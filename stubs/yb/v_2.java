// Stand-in for a GPUImage filter (GPU renderer) that only FilterFactory's unreachable cases build.
package yb;

public class v_2 extends GPUImageFilter {
    public v_2() {
    }

    public v_2(float sharpness) {
    }
}
