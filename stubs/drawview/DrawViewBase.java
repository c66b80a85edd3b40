// Stand-in for the image-zoom library's ImageViewTouchBase: the served imagezoom 2.3.0 has no
// method that shows a bitmap with a reset flag, as display(Bitmap, boolean) does here. An ImageView
// that fits its bitmap to the view and pans and pinch-zooms it through its image matrix.
package drawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class DrawViewBase extends ImageView {
    private final Matrix user = new Matrix();
    private final ScaleGestureDetector scaler;
    private float lastX, lastY;

    public DrawViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The zoom has no limit here and the pan below has no bounds, unlike imagezoom,
                // which keeps the scale between its minimum and maximum.
                user.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                fit();
                return true;
            }
        });
    }

    /** Shows the bitmap; reset also drops the user's zoom and pan. */
    public void display(Bitmap bitmap, boolean reset) {
        if (reset) user.reset();
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0) return;
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        m.postConcat(user);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaler.isInProgress()) {
            user.postTranslate(event.getX() - lastX, event.getY() - lastY);
            fit();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
