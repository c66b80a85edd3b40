/*
 * A View that paints the largest circle fitting its bounds, centred, using its public paint.
 * Callers set the swatch colour on that paint.
 */
package zaldezo.selfie.photoeditor.accessories.beauty.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A palette swatch: a circle filled with its paint. */
public class CircleView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a view that is not square still shows a round
        // swatch.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
