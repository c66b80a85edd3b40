/*
 * Pairs a landmark's point with its index. The fields are final, but the PointF is stored as given
 * and can still be changed through other references.
 */
package zaldezo.selfie.photoeditor.accessories.beauty.base;

import android.graphics.PointF;

/** One face landmark: its point in the photo and its index in dlib's 68-point order. */
public class Landmark {
    public final PointF point;
    public final int index;

    public Landmark(PointF point, int index) {
        this.point = point;
        this.index = index;
    }
}
