// Stand-in for a GPUImage filter (GPU renderer) that only FilterFactory's unreachable cases build.
package yb;

public class i0_2 extends i_2 {
    public i0_2(android.graphics.PointF centre, float[] color, float start, float end) {
    }
}
