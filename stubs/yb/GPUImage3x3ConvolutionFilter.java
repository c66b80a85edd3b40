// Stand-in for GPUImage's GPUImage3x3ConvolutionFilter (GPU renderer), which only FilterFactory's
// unreachable cases build.
package yb;

public class GPUImage3x3ConvolutionFilter extends GPUImageFilter {
    public float[] convolutionKernel;
    public int uniformConvolutionMatrix;

    /**
     * Runs the task at once in this stub, unlike GPUImage, which queues it to run on the GL thread
     * before the filter's next draw.
     */
    public void runOnDraw(Runnable task) {
        task.run();
    }
}
