/*
 * Turns horizontal drags into a clamped whole-degree value: scrollOffset holds the drag in pixels,
 * and currentDegrees is scrollOffset / pointSpacing × degreesPerPoint, rounded. setCurrentDegrees
 * sets both from degrees and onTouchEvent from a drag, while onDraw shifts the dots by
 * scrollOffset so the current degree sits under the centre mark. The listener hears the start,
 * each change and the end of a drag.
 */
package zaldezo.selfie.photoeditor.accessories.collage.editor.filterscolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of tick points; dragging it sideways turns it by degreesPerPoint for every pointSpacing
 * pixels, between minDegrees and maxDegrees, and reports the degrees to the listener.
 */
public class DegreeSeekBar extends View {
    public interface OnDegreeChangeListener {
        default void onScrollStart() {
        }

        default void onScroll(int degrees) {
        }

        default void onScrollEnd() {
        }
    }

    public int minDegrees = -45;
    public int maxDegrees = 45;
    public int currentDegrees;
    public int scrollOffset;
    public float pointSpacing;
    public float degreesPerPoint = 2;
    private OnDegreeChangeListener listener;
    private float lastX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ten density-independent pixels between dots.
        pointSpacing = 10 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setScrollingListener(OnDegreeChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentDegrees(int degrees) {
        currentDegrees = Math.max(minDegrees, Math.min(maxDegrees, degrees));
        // Example: density 2 gives 20 px spacing, so 10° becomes an offset of 10 × 20 / 2 = 100
        // px.
        scrollOffset = (int) (currentDegrees * pointSpacing / degreesPerPoint);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (listener != null) {
                    listener.onScrollStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // dragging left turns the wheel towards higher degrees
                float offset = scrollOffset + lastX - event.getX();
                lastX = event.getX();
                // Example with 20 px spacing: an offset of 470 px rounds to 47°.
                int degrees = Math.round(offset / pointSpacing * degreesPerPoint);
                // Out of range, setCurrentDegrees clamps 47 to 45 and pulls the offset back to
                // 450, so dragging back responds at once.
                if (degrees < minDegrees || degrees > maxDegrees) {
                    setCurrentDegrees(degrees);
                } else {
                    scrollOffset = (int) offset;
                    currentDegrees = degrees;
                    invalidate();
                }
                if (listener != null) {
                    listener.onScroll(currentDegrees);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onScrollEnd();
                }
                return true;
            default:
                // Every action is consumed, so the bar keeps the whole gesture.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f, y = getHeight() * 0.6f;
        // Example: −45..45 at 2° per dot gives 45 steps, so 46 dots.
        int points = (int) ((maxDegrees - minDegrees) / degreesPerPoint);
        for (int i = 0; i <= points; i++) {
            // The dot for degree d sits at centre + d / degreesPerPoint × pointSpacing −
            // scrollOffset, starting from d = minDegrees, so the current degree lands on the
            // centre.
            float x = centre + (minDegrees / degreesPerPoint + i) * pointSpacing - scrollOffset;
            // Every fifth dot is bigger: every 10° with the defaults.
            canvas.drawCircle(x, y, i % 5 == 0 ? 4 : 2, paint);
        }
        // The value above the dots, and a bar at the centre marking the current position.
        canvas.drawText(currentDegrees + "\u00b0", centre, y - 2 * paint.getTextSize(), paint);
        canvas.drawRect(centre - 2, y - paint.getTextSize(), centre + 2, y + paint.getTextSize(), paint);
    }
}
