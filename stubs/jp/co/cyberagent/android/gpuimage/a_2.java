// Stand-in for a GPUImage filter (GPU renderer) that only FilterFactory's unreachable cases build.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;

public class a_2 extends yb.i_2 {
    public PointF[] m, n, o, p;

    public short m(InputStream in) throws IOException {
        return (short) (in.read() << 8 | in.read());
    }
}
