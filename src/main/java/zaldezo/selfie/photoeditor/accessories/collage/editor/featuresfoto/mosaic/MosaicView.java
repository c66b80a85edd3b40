/*
 * A view that paints the photo stretched to the view, then replays each stored stroke with the
 * Paint it had when it was finished, then the stroke being drawn. The item chosen sets the stroke
 * paint: drawPaint gets a BitmapShader, while erasePaint removes pixels with DST_OUT. Shaders are
 * rebuilt on each item change and each resize, because they depend on the view's size. A finished
 * stroke is pushed onto both drawnPaths and undoStack, and redoStack is cleared.
 */
package zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Stack;

import drawing.MosaicPaths;
import zaldezo.selfie.photoeditor.accessories.collage.view.PhotoEditorView;

/**
 * The photo with the mosaic strokes painted over it. A mosaic item paints its pattern (the
 * pixelated photo, or a tiled picture); erasing cuts the photo away so the blurred copy behind
 * shows. Each finished stroke goes on drawnPaths and undoStack.
 */
public class MosaicView extends View {
    public Path currentPath;
    public boolean isErasing;
    public Paint erasePaint = new Paint();
    public Paint drawPaint = new Paint();
    /**
     * The starting stroke width in pixels, given to both paints in the constructor.
     */
    public float brushSize = 45;
    public Stack<MosaicPaths.PathItem> undoStack = new Stack<>();
    public Stack<MosaicPaths.PathItem> redoStack = new Stack<>();
    public Stack<MosaicPaths.PathItem> drawnPaths = new Stack<>();
    private Bitmap image;
    /** The pixelated photo that a mosaic stroke paints (MosaicTask makes it off the main thread). */
    public Bitmap pixelated;
    private MosaicAdapter.MosaicItem item;
    private final RectF bounds = new RectF();

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints get round joins and caps so that strokes and single taps draw smooth, round
        // marks.
        for (Paint paint : new Paint[]{erasePaint, drawPaint}) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(brushSize);
        }
        // DST_OUT clears what is already in the layer wherever the stroke covers it.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        // The measured size comes from the image, so a new image needs a layout pass as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setMosaicItem(MosaicAdapter.MosaicItem item) {
        this.item = item;
        // Erase mode needs no shader, so applyShader leaves drawPaint as it is.
        isErasing = item.mode == MosaicAdapter.MosaicItem.ERASE;
        applyShader();
    }

    public void setBrushBitmapSize(int size) {
        brushSize = size;
        // Only later strokes change, because each finished stroke keeps its own copy of the paint.
        erasePaint.setStrokeWidth(size);
        drawPaint.setStrokeWidth(size);
    }

    // The pattern in view coordinates: the pixelated photo stretched as the photo is, or a tile.
    private void applyShader() {
        // Before layout the width is 0; onSizeChanged calls this again once the size is known.
        if (item == null || image == null || getWidth() == 0 || isErasing) {
            return;
        }
        BitmapShader shader;
        if (item.patternRes == 0) {
            // pixelated must already be set and be the photo's size, since the matrix scales it by
            // the view size divided by the image size: a 1000 px wide photo in a 500 px wide view
            // gives a scale of 0.5.
            shader = new BitmapShader(pixelated, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setScale((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
            shader.setLocalMatrix(matrix);
        } else {
            // A tile is decoded from resources on every call and repeats at its own pixel size in
            // view coordinates.
            Bitmap tile = BitmapFactory.decodeResource(getResources(), item.patternRes);
            shader = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        drawPaint.setShader(shader);
    }

    /** Fits the photo's aspect inside the room given. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // fit returns the width in slot 0 and the height in slot 1.
        int[] size = PhotoEditorView.fit(image, widthSpec, heightSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pixelated shader's scale depends on the view size, so it is rebuilt whenever the
        // size changes.
        applyShader();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // The extra lineTo to the same point lets a tap with no movement still draw a
                // round dot.
                currentPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The paint is copied so that later changes to the brush size or shader do not
                // alter a finished stroke.
                MosaicPaths.PathItem pathItem = new MosaicPaths.PathItem(currentPath, new Paint(isErasing ? erasePaint : drawPaint));
                drawnPaths.push(pathItem);
                undoStack.push(pathItem);
                // A new stroke makes any undone strokes unreachable, so redo is cleared.
                redoStack.clear();
                currentPath = null;
                break;
            default:
                // Other actions, such as extra pointers or a cancel, are consumed without
                // redrawing.
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        // Drawing into an offscreen layer limits DST_OUT to the photo and the strokes, so erasing
        // shows whatever is behind this view instead of clearing the window.
        int layer = canvas.saveLayer(bounds, null);
        // A null source rect draws the whole photo stretched to the view's bounds.
        canvas.drawBitmap(image, null, bounds, null);
        for (MosaicPaths.PathItem pathItem : drawnPaths) {
            canvas.drawPath(pathItem.path, pathItem.paint);
        }
        if (currentPath != null) {
            // The stroke in progress uses the live paint, since it has not been copied yet.
            canvas.drawPath(currentPath, isErasing ? erasePaint : drawPaint);
        }
        canvas.restoreToCount(layer);
    }
}
