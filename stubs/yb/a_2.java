// Stand-in for a GPUImage filter (GPU renderer) that only FilterFactory's unreachable cases build.
package yb;

public class a_2 extends i_2 {
    public float[] p;
    public int q;

    public void i(Runnable task) {
        task.run();
    }
}
