/*
 * Turns touch gestures into strokes and repaints all of them every frame. ACTION_DOWN opens a
 * fresh group. Each path or stamp is pushed both onto strokes, which onDraw walks, and into that
 * group. On ACTION_UP or ACTION_CANCEL a non-empty group moves to undoStacks, redoStacks is
 * cleared and the listener is told. Brush size and colour are copied into a stroke when it starts,
 * so later changes leave earlier strokes as they were drawn.
 */
package brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import zaldezo.selfie.photoeditor.accessories.collage.view.PhotoEditorView;

/**
 * The brush layer over the photo. Mode 1 draws lines in the brush colour, mode 2 erases (paints
 * the photo itself back over earlier strokes) and mode 3 stamps the magic brush's pictures along
 * the finger. Each touch gesture is one group of strokes on undoStacks.
 */
public class BrushDrawView extends View {
    /**
     * One drawn element: a stamp sets region and a line sets path. onDraw checks region first.
     */
    public static class BrushStroke {
        public static class Region {
            public int left, top, right, bottom;
            public Bitmap bitmap;
        }

        public static class PathStroke {
            public Path path;
            public Paint paint;
        }

        public Region region;
        public PathStroke path;
    }

    /**
     * Each entry holds one gesture's strokes, with the oldest at the bottom.
     */
    public Stack<List<BrushStroke>> undoStacks = new Stack<>();
    public Stack<List<BrushStroke>> redoStacks = new Stack<>();
    /**
     * Every stroke in the order it was pushed; onDraw paints from first to last, so later strokes
     * cover earlier ones.
     */
    public Stack<BrushStroke> strokes = new Stack<>();
    public BrushStateListener listener;
    public RectF tempRect = new RectF();
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * While this is false, touches return false, so the gesture is left to the views beneath.
     */
    public boolean enabled;
    private final PhotoEditorView photoEditorView;
    private int drawMode = 1;
    private int brushColor = Color.parseColor("#ff2d67");
    private float brushSize = 30;
    private BrushGroup magicBrush;
    /**
     * Counts the stamps placed with the current magic brush. Taken modulo the stamp count, it
     * cycles through the brush's pictures.
     */
    private int stampIndex;
    /**
     * The point where the last path or stamp began; stamp mode measures its spacing from here.
     */
    private float lastX, lastY;
    /**
     * The gesture in progress. It is null between gestures, so a move without a preceding down is
     * ignored.
     */
    private List<BrushStroke> group;
    private BrushStroke.PathStroke current;

    public BrushDrawView(Context context, PhotoEditorView photoEditorView) {
        super(context);
        this.photoEditorView = photoEditorView;
    }

    public void setDrawMode(int mode) {
        drawMode = mode;
    }

    public void setBrushColor(int color) {
        brushColor = color;
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void setCurrentMagicBrush(BrushGroup brush) {
        magicBrush = brush;
        // Restarting at 0 makes a new brush begin with its first picture.
        stampIndex = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                group = new ArrayList<>();
                // Mode 3 stamps at the touch point. Every other mode starts a path, including
                // values outside 1 to 3.
                if (drawMode == 3) {
                    stamp(x, y);
                } else {
                    startPath(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (group == null) {
                    return true;
                }
                // A line grows with every move event. A stamp is placed only once the finger is at
                // least brushSize from the last one. With size 30, a 20 px move adds nothing; a
                // further 15 px makes 35 from the last stamp and adds one.
                if (drawMode != 3) {
                    current.path.lineTo(x, y);
                } else if (Math.hypot(x - lastX, y - lastY) >= brushSize) {
                    stamp(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that added nothing, such as stamp mode with no magic brush set, leaves
                // the history and the listener untouched.
                if (group != null && !group.isEmpty()) {
                    undoStacks.push(group);
                    // A new gesture makes every undone group unreachable for redo.
                    redoStacks.clear();
                    if (listener != null) {
                        listener.onBrushUpdated(this);
                    }
                }
                group = null;
                break;
            default:
                return true;
        }
        // Redraws after each handled event so the line grows under the finger.
        invalidate();
        return true;
    }

    private void startPath(float x, float y) {
        current = new BrushStroke.PathStroke();
        current.path = new Path();
        current.path.moveTo(x, y);
        // The lineTo to the same point gives a tap without movement a zero-length segment, which
        // the round cap still paints.
        current.path.lineTo(x, y);
        current.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        current.paint.setStyle(Paint.Style.STROKE);
        current.paint.setStrokeCap(Paint.Cap.ROUND);
        current.paint.setStrokeJoin(Paint.Join.ROUND);
        current.paint.setStrokeWidth(brushSize);
        Bitmap photo = photoEditorView.getCurrentBitmap();
        // Erasing paints with the photo itself. The shader is scaled by view size over photo size:
        // a 1080 px wide view over a 2160 px photo scales by 0.5, so each point shows the photo
        // pixel beneath it when the photo fills the view. With no photo, erase mode draws in the
        // brush colour.
        if (drawMode == 2 && photo != null) {
            BitmapShader shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setScale((float) getWidth() / photo.getWidth(), (float) getHeight() / photo.getHeight());
            shader.setLocalMatrix(matrix);
            current.paint.setShader(shader);
        } else {
            current.paint.setColor(brushColor);
        }
        BrushStroke stroke = new BrushStroke();
        stroke.path = current;
        add(stroke, x, y);
    }

    private void stamp(float x, float y) {
        if (magicBrush == null || magicBrush.stamps.isEmpty()) {
            return;
        }
        BrushStroke stroke = new BrushStroke();
        stroke.region = new BrushStroke.Region();
        // Pictures are used in turn; with three stamps the indices run 0, 1, 2, 0 and so on.
        stroke.region.bitmap = magicBrush.stamps.get(stampIndex++ % magicBrush.stamps.size());
        // brushSize is used as a half-width here. Size 30 gives a 60 by 60 square centred on the
        // touch, and the bitmap is stretched into it.
        int half = (int) brushSize;
        stroke.region.left = (int) x - half;
        stroke.region.top = (int) y - half;
        stroke.region.right = (int) x + half;
        stroke.region.bottom = (int) y + half;
        add(stroke, x, y);
    }

    /**
     * The only place a stroke is recorded. It needs group to be non-null, which holds because it
     * is called only from ACTION_DOWN and from moves that have already checked group.
     */
    private void add(BrushStroke stroke, float x, float y) {
        strokes.push(stroke);
        group.add(stroke);
        lastX = x;
        lastY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Because strokes are drawn in order, an eraser stroke covers the earlier lines and stamps
        // with photo pixels, and later strokes draw over it.
        for (BrushStroke stroke : strokes) {
            if (stroke.region != null) {
                tempRect.set(stroke.region.left, stroke.region.top, stroke.region.right, stroke.region.bottom);
                // A null source rectangle scales the whole stamp bitmap into the region.
                canvas.drawBitmap(stroke.region.bitmap, null, tempRect, paint);
            } else if (stroke.path != null) {
                canvas.drawPath(stroke.path.path, stroke.path.paint);
            }
        }
    }
}
