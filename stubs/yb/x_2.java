// Stand-in for a GPUImage filter (GPU renderer) that only FilterFactory's unreachable cases build.
package yb;

public class x_2 extends i_2 {
    public x_2(float red, float green, float blue) {
    }
}
