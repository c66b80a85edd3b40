// Stand-in for a GPUImage filter (GPU renderer) that only FilterFactory's unreachable cases build.
package yb;

public class m_2 implements Runnable {
    public m_2(GPUImage3x3ConvolutionFilter filter, int location, float[] matrix) {
    }

    @Override
    public void run() {
    }
}
