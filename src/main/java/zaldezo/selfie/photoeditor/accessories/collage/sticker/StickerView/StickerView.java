/*
 * Draws matrix-placed stickers over the layout's children and content and lets gestures change the
 * matrix of one current sticker. A touch down picks the topmost sticker under the finger, or none;
 * each move rebuilds that sticker's matrix from the one recorded at the last finger change, so
 * transforms never pile up between moves. When stickersLocked() is true, touches pass straight
 * through and no frame is drawn; subclasses decide that through the override. Events that hit no
 * sticker are returned unhandled so a subclass can use them.
 */
package zaldezo.selfie.photoeditor.accessories.collage.sticker.StickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import stickerview.DrawableSticker;

/**
 * The sticker layer of both editors: draws its stickers over its content; one finger moves the
 * touched sticker, two fingers scale and turn it.
 */
public class StickerView extends RelativeLayout {
    /** True while stickers are fixed: no frame drawn round the current one and no touch. */
    public boolean borderVisible;
    public boolean stickerAdded;
    public final List<DrawableSticker> stickers = new ArrayList<>();
    public DrawableSticker currentSticker;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] start = new float[4];
    private final android.graphics.Matrix startMatrix = new android.graphics.Matrix();

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    /** Whether the stickers are fixed (PuzzleView keeps this under another name). */
    protected boolean stickersLocked() {
        return borderVisible;
    }

    /** Adds the sticker in the middle, as wide as half the view's shorter side. */
    public void addSticker(DrawableSticker sticker) {
        // Drawable bounds must already be set, since they fix the size. Example: view 1000×800,
        // bounds 200×100: scale 400 / 200 = 2, then offsets (1000 − 400) / 2 = 300 and (800 − 200)
        // / 2 = 300.
        float w = sticker.drawable.getBounds().width(), h = sticker.drawable.getBounds().height();
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(w, h);
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        stickers.add(sticker);
        // The new sticker becomes current, so it gets the frame.
        currentSticker = sticker;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Stickers are drawn after the children and the view's own onDraw content, so they sit on
        // top.
        super.dispatchDraw(canvas);
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !stickersLocked()) {
            float[] c = currentSticker.corners();
            // corners() gives four x, y pairs; each is joined to the next and the last to the
            // first.
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[4], c[5], c[4], c[5], c[6], c[7], c[6], c[7], c[0], c[1]}, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (stickersLocked()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A miss clears the current sticker and its frame; the search runs from the end so
                // the last added, drawn on top, wins.
                currentSticker = null;
                for (int i = stickers.size() - 1; i >= 0 && currentSticker == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        currentSticker = stickers.get(i);
                    }
                }
                invalidate();
                // fall through: the gesture starts from here
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (currentSticker != null) {
                    startMatrix.set(currentSticker.matrix);
                    boolean up = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
                    // When a finger lifts, the base restarts from one that stays: index 1 if the
                    // first lifted; during pointer-up the lifted finger still counts, hence the
                    // !up, and both points become the remaining one so it drags alone.
                    int first = up && event.getActionIndex() == 0 ? 1 : 0;
                    start[0] = event.getX(first);
                    start[1] = event.getY(first);
                    boolean two = event.getPointerCount() > 1 && !up;
                    start[2] = two ? event.getX(1) : start[0];
                    start[3] = two ? event.getY(1) : start[1];
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) {
                    return false;
                }
                // Every move starts from the base matrix, so only the change since the last finger
                // change applies.
                currentSticker.matrix.set(startMatrix);
                if (event.getPointerCount() > 1) {
                    // Example: fingers 100 px apart side by side, now 200 px apart one above the
                    // other: scale 2 and turn 90°, both about the starting midpoint, then a shift
                    // by how far the midpoint moved.
                    float scale = (float) (Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0))
                            / Math.max(1, Math.hypot(start[2] - start[0], start[3] - start[1])));
                    float turn = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))
                            - Math.atan2(start[3] - start[1], start[2] - start[0]));
                    float cx = (start[0] + start[2]) / 2, cy = (start[1] + start[3]) / 2;
                    currentSticker.matrix.postScale(scale, scale, cx, cy);
                    currentSticker.matrix.postRotate(turn, cx, cy);
                    currentSticker.matrix.postTranslate((event.getX(0) + event.getX(1)) / 2 - cx, (event.getY(0) + event.getY(1)) / 2 - cy);
                } else {
                    currentSticker.matrix.postTranslate(event.getX() - start[0], event.getY() - start[1]);
                }
                invalidate();
                break;
        }
        // With no current sticker the event goes back unhandled, so PuzzleView's piece and line
        // handling receives it.
        return currentSticker != null;
    }
}
