// Stand-in for GPUImage's GPUImageToneCurveFilter (GPU renderer), which only FilterFactory's
// unreachable cases build: the curves read from a curve file, and the reader of its values.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends yb.GPUImageFilter {
    public PointF[] rgbCompositeControlPoints, redControlPoints, greenControlPoints, blueControlPoints;

    public short readShort(InputStream in) throws IOException {
        return (short) (in.read() << 8 | in.read());
    }
}
