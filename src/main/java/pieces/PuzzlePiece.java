/*
 * Holds one collage photo, its area and the matrix that maps the photo's own pixels onto the view.
 * The constructor sizes the drawable and then fits it to cover the area, and cover restores that
 * after a gesture, while postScale changes only matrix. fill and cover record their result in
 * previousMatrix; any other change needs recordMatrix to become the new starting point.
 */
package pieces;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle.PuzzleLayout;

/** One photo of a collage in its area; its matrix places the photo on the view. */
public class PuzzlePiece {
    public Drawable drawable;
    public PuzzleLayout.Area area;
    public final Matrix matrix = new Matrix();
    /** The matrix as it was when last recorded (a gesture starts from it). */
    public final Matrix previousMatrix = new Matrix();
    /** The photo's corners, and the same on the view. */
    public float[] points = new float[8];
    public final float[] mappedPoints = new float[8];
    private final float[] values = new float[9];

    public PuzzlePiece(Drawable drawable, PuzzleLayout.Area area) {
        this.area = area;
        setDrawable(drawable);
        fill();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Each side is at least 1, so a drawable without an intrinsic size (which reports -1)
        // still gives nonzero sizes to divide by in fill and cover.
        int w = Math.max(drawable.getIntrinsicWidth(), 1), h = Math.max(drawable.getIntrinsicHeight(), 1);
        drawable.setBounds(0, 0, w, h);
        points = new float[]{0, 0, w, 0, w, h, 0, h};
    }

    public float getWidth() {
        return drawable.getBounds().width();
    }

    public float getHeight() {
        return drawable.getBounds().height();
    }

    /** Scales the photo to cover its area, centred. */
    public void fill() {
        // The larger ratio makes the photo cover the area and crops the other side: a 600x300
        // photo in a 300x200 area gets max(0.5, 0.667) = 0.667, so it becomes 400x200, shifted to
        // share the area's centre.
        float scale = Math.max(area.width() / getWidth(), area.height() / getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(area.centerX() - getWidth() * scale / 2, area.centerY() - getHeight() * scale / 2);
        recordMatrix();
    }

    /** Scales the photo up and moves it so that it covers its area again. */
    public void cover() {
        RectF bounds = mappedBounds();
        float scale = Math.max(area.width() / bounds.width(), area.height() / bounds.height());
        if (scale > 1) {
            matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
            bounds = mappedBounds();
        }
        // Each axis moves only across a gap. If the left edge is inside the area, it is pulled to
        // area.left; otherwise, if the right edge falls short, it is pushed to area.right. For
        // area 0..300, bounds 20..340 move by -20 and bounds -50..250 move by 50.
        float dx = bounds.left > area.left ? area.left - bounds.left : Math.max(area.right - bounds.right, 0);
        float dy = bounds.top > area.top ? area.top - bounds.top : Math.max(area.bottom - bounds.bottom, 0);
        matrix.postTranslate(dx, dy);
        recordMatrix();
    }

    private RectF mappedBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }

    public float getMatrixScale() {
        matrix.getValues(values);
        // This is the length of the mapped x axis, so it stays the uniform scale even when the
        // matrix also rotates.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public float getMatrixAngle() {
        matrix.getValues(values);
        // Reads the rotation back in Android's clockwise-positive degrees: for a rotation by t,
        // MSKEW_X holds -sin t and MSCALE_X holds cos t, each times the scale.
        return (float) -Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    public PointF getMappedCenterPoint() {
        float[] center = {getWidth() / 2, getHeight() / 2};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    public void postScale(float sx, float sy, PointF center) {
        matrix.postScale(sx, sy, center.x, center.y);
    }

    public void recordMatrix() {
        previousMatrix.set(matrix);
    }
}
