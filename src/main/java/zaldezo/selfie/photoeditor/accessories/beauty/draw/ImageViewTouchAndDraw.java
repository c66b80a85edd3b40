/*
 * A DrawViewBase subclass whose touch handling depends on a mode: in IMAGE mode events go to the
 * base class, and in DRAW mode this view consumes nothing.
 */
package zaldezo.selfie.photoeditor.accessories.beauty.draw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import drawview.DrawViewBase;

/** A brush layer: in IMAGE mode touches pan and zoom it; in DRAW mode they go to its listener. */
public class ImageViewTouchAndDraw extends DrawViewBase {
    public enum DrawMode { IMAGE, DRAW }

    /**
     * Brush mode is the default, so the base class sees no touches until IMAGE mode is set.
     */
    private DrawMode drawMode = DrawMode.DRAW;

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawMode getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(DrawMode drawMode) {
        this.drawMode = drawMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In DRAW mode this returns false without calling super, so the event is not consumed. Any
        // OnTouchListener set on the view still runs first, as it always does.
        return drawMode == DrawMode.IMAGE && super.onTouchEvent(event);
    }
}
