// Stand-in for a GPUImage filter (GPU renderer) that only FilterFactory's unreachable cases build.
package yb;

public class o_2 extends i_2 {
    public o_2(java.util.List<i_2> filters) {
    }
}
