/*
 * Computes the least scale at which a rotated piece still covers its area, with helpers for corner
 * arrays and bounding boxes.
 */
package puzzle;

import android.graphics.Matrix;
import android.graphics.RectF;

import pieces.PuzzlePiece;

/** Geometry of a collage piece against its area. */
public final class BitmapUtils {
    public static final Matrix tempMatrix = new Matrix();

    public static float[] getCorners(RectF r) {
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    public static RectF getBoundingRect(float[] points) {
        // Starts as the zero-size box at the first point and grows over each later pair; an empty
        // array throws.
        RectF r = new RectF(points[0], points[1], points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            r.union(points[i], points[i + 1]);
        }
        return r;
    }

    /** The least scale at which the piece, turned as it is, covers its area. */
    public static float getMinScale(PuzzlePiece piece) {
        // Turning the area back by the piece's angle puts it in the photo's unrotated frame, where
        // its bounding box must fit inside the scaled photo. At angle 0 this gives the same scale
        // as fill.
        tempMatrix.setRotate(-piece.getMatrixAngle());
        float[] corners = getCorners(piece.area.getAreaRect());
        tempMatrix.mapPoints(corners);
        RectF area = getBoundingRect(corners);
        return Math.max(area.width() / piece.getWidth(), area.height() / piece.getHeight());
    }
}
