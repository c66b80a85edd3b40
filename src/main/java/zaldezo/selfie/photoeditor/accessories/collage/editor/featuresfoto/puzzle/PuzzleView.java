/*
 * Keeps one PuzzlePiece per layout area, matched by index: piece i is built on area i, so list
 * positions tie pieces, areas and a line's area indexes together. Touches go first to the sticker
 * layer, and only what it declines reaches the piece and line gestures here, which change piece
 * matrices or the layout's fractions and then redraw. Pieces hold the layout's Area objects, so
 * when the layout places its areas again the pieces follow, and relayout or cover refits their
 * photos. Drawing clips each photo to its rounded area, then adds outlines, frames and handle
 * bars.
 */
package zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import aspect.AspectRatio;
import pieces.PuzzlePiece;
import zaldezo.selfie.photoeditor.accessories.collage.sticker.StickerView.StickerView;

/**
 * The collage: one photo per area of its layout, with stickers on top. A tap selects a piece; a
 * drag moves it in its area (two fingers zoom), and dropping it on another piece swaps the two. A
 * drag from the line between areas, or from the selected piece's edge, moves that line.
 */
public class PuzzleView extends StickerView {
    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    public interface OnPieceUnSelectedListener {
    }

    public PuzzleLayout puzzleLayout;
    public final List<PuzzlePiece> pieces = new ArrayList<>();
    /**
     * handlingPiece is the selection; previousHandlingPiece the one selected before the last tap;
     * swapPiece the piece under a dragged one, framed and swapped with it on release.
     */
    public PuzzlePiece handlingPiece, previousHandlingPiece, swapPiece;
    /** The line a drag has taken hold of, and the pieces on its two sides. */
    public PuzzleLayout.Line activeLine;
    /**
     * The pieces in activeLine's areas, looked up on touch down and refitted on every move of the
     * line.
     */
    public final List<PuzzlePiece> changingPieces = new ArrayList<>();
    /** True while stickers are fixed (StickerView's borderVisible). */
    public boolean locked;
    public boolean stickerChanged;
    private PuzzlePiece touchedPiece;
    /**
     * moved turns true once a drag passes 10 px, uses two fingers or moves a line; then the
     * release is not a tap.
     */
    private boolean touchEnable = true, needDrawLine, needDrawOuterLine, moved;
    /**
     * padding is kept here too so later layouts get it and the line-hit slops grow with it.
     */
    private float padding, radian, downX, downY, downSpan;
    private int lineColor = Color.WHITE, selectedLineColor = Color.RED, handleBarColor = Color.RED;
    private int backgroundResourceMode;
    private AspectRatio aspectRatio;
    private OnPieceSelectedListener selectedListener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG), barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        barPaint.setStrokeWidth(8);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected boolean stickersLocked() {
        return locked;
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        // Order matters: pieces go first as they hold the old layout's areas, and reset empties
        // the areas so setOuterBounds builds new ones sized to the view with the current padding.
        clearPieces();
        puzzleLayout = layout;
        layout.reset();
        layout.padding = padding;
        layout.setOuterBounds(new RectF(0, 0, getWidth(), getHeight()));
        invalidate();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    /** Takes a new layout and puts the same photos in its areas, in order. */
    public void updateLayout(PuzzleLayout layout) {
        // Photos are taken out before setPuzzleLayout clears the pieces; any beyond the new
        // layout's area count are dropped by addPiece.
        List<Drawable> drawables = new ArrayList<>();
        for (PuzzlePiece piece : pieces) {
            drawables.add(piece.drawable);
        }
        setPuzzleLayout(layout);
        for (Drawable drawable : drawables) {
            addPiece(drawable);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        relayout();
    }

    /** Places the areas anew and moves each photo with its area, still covering it. */
    private void relayout() {
        if (puzzleLayout == null) {
            return;
        }
        // Old centres must be read before setOuterBounds, which changes in place the Area objects
        // the pieces hold.
        float[] centers = new float[pieces.size() * 2];
        for (int i = 0; i < pieces.size(); i++) {
            centers[2 * i] = pieces.get(i).area.centerX();
            centers[2 * i + 1] = pieces.get(i).area.centerY();
        }
        puzzleLayout.setOuterBounds(new RectF(0, 0, getWidth(), getHeight()));
        for (int i = 0; i < pieces.size(); i++) {
            PuzzlePiece piece = pieces.get(i);
            // Each photo shifts by how far its area's centre moved, then cover refits it to the
            // new size.
            piece.matrix.postTranslate(piece.area.centerX() - centers[2 * i], piece.area.centerY() - centers[2 * i + 1]);
            piece.cover();
        }
        invalidate();
    }

    public void addPiece(Bitmap bitmap) {
        addPiece(new BitmapDrawable(getResources(), bitmap));
    }

    private void addPiece(Drawable drawable) {
        // Piece i always gets area i; once every area has a piece, more are ignored.
        if (puzzleLayout != null && pieces.size() < puzzleLayout.areas.size()) {
            pieces.add(new PuzzlePiece(drawable, puzzleLayout.areas.get(pieces.size())));
            invalidate();
        }
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    public List<PuzzlePiece> getPuzzlePieces() {
        return pieces;
    }

    /** Puts the bitmap in the selected piece, filling its area. */
    public void replacePiece(Bitmap bitmap, String path) {
        // Nothing happens without a selection; fill then fits the new photo to the piece's area.
        if (handlingPiece != null && bitmap != null) {
            handlingPiece.setDrawable(new BitmapDrawable(getResources(), bitmap));
            handlingPiece.fill();
            invalidate();
        }
    }

    public void clearPieces() {
        pieces.clear();
        // The selection and swap target may name removed pieces, so they are dropped too.
        handlingPiece = previousHandlingPiece = swapPiece = null;
        invalidate();
    }

    public void setPiecePadding(float padding) {
        this.padding = padding;
        if (puzzleLayout != null) {
            // The layout gets it too, and the photos move with the resized areas.
            puzzleLayout.padding = padding;
            relayout();
        }
    }

    public float getPiecePadding() {
        return padding;
    }

    public void setPieceRadian(float radian) {
        // Only drawing uses the radius, so a redraw is enough.
        this.radian = radian;
        invalidate();
    }

    public float getPieceRadian() {
        return radian;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) {
            return;
        }
        for (PuzzlePiece piece : pieces) {
            canvas.save();
            clip.reset();
            // Each photo is clipped to its rounded area, so a zoomed or shifted photo never shows
            // in neighbours or gaps.
            clip.addRoundRect(piece.area, radian, radian, Path.Direction.CW);
            canvas.clipPath(clip);
            piece.draw(canvas);
            canvas.restore();
        }
        linePaint.setColor(lineColor);
        if (needDrawLine) {
            for (PuzzleLayout.Area area : puzzleLayout.areas) {
                canvas.drawRoundRect(area, radian, radian, linePaint);
            }
        }
        if (needDrawOuterLine) {
            canvas.drawRect(puzzleLayout.bounds, linePaint);
        }
        // The selection frame and swap-target frame are drawn last, over the outlines.
        drawFrame(canvas, handlingPiece, selectedLineColor);
        drawFrame(canvas, swapPiece, handleBarColor);
        if (handlingPiece != null) {
            drawHandleBars(canvas, handlingPiece.area);
        }
    }

    private void drawFrame(Canvas canvas, PuzzlePiece piece, int color) {
        if (piece != null) {
            linePaint.setColor(color);
            canvas.drawRoundRect(piece.area, radian, radian, linePaint);
        }
    }

    /** A bar in the middle of each edge of the area that lies on a line: a drag from there moves the line. */
    private void drawHandleBars(Canvas canvas, RectF area) {
        barPaint.setColor(handleBarColor);
        float[] middles = {area.left, area.centerY(), area.right, area.centerY(), area.centerX(), area.top, area.centerX(), area.bottom};
        for (int i = 0; i < 8; i += 2) {
            // A middle point lies padding px from the line, so slop padding + 1 finds it only
            // where a line is: padding 10 with a line at x = 500 puts the left-edge middle at 510,
            // and 10 < 11. Outer edges get no bar.
            if (puzzleLayout.lineAt(middles[i], middles[i + 1], padding + 1) != null) {
                // Bars run along their edge for a third of its length: vertical on the left and
                // right points (the first two), horizontal on top and bottom.
                float dx = i < 4 ? 0 : area.width() / 6, dy = i < 4 ? area.height() / 6 : 0;
                canvas.drawLine(middles[i] - dx, middles[i + 1] - dy, middles[i] + dx, middles[i + 1] + dy, barPaint);
            }
        }
    }

    private PuzzlePiece pieceAt(float x, float y) {
        for (PuzzlePiece piece : pieces) {
            // The first piece in list order whose area holds the point; gaps between areas hit
            // none.
            if (piece.area.contains(x, y)) {
                return piece;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stickers come first: when the sticker layer takes an event, the pieces see none of it.
        if (super.onTouchEvent(event)) {
            return true;
        }
        if (!touchEnable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedPiece = pieceAt(event.getX(), event.getY());
                moved = false;
                // A line is sought only in gaps or on the selected piece, with 30 px more slop
                // than the gap, so a drag on any other piece moves that piece.
                activeLine = touchedPiece == null || touchedPiece == handlingPiece ? puzzleLayout.lineAt(event.getX(), event.getY(), padding + 30) : null;
                changingPieces.clear();
                if (activeLine != null) {
                    for (int i : activeLine.areas) {
                        // Piece i sits in area i, as addPiece places them, so the line's area
                        // indexes name its pieces.
                        changingPieces.add(pieces.get(i));
                    }
                }
                // fall through: the gesture starts from here
            case MotionEvent.ACTION_POINTER_DOWN:
                // Also reached on a second finger: the current matrix and positions become the new
                // base, so zooming starts without a jump.
                if (touchedPiece != null) {
                    touchedPiece.recordMatrix();
                    downX = event.getX();
                    downY = event.getY();
                    downSpan = span(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeLine != null) {
                    moved = true;
                    // A held line wins over the piece: moveLine clamps it and places the areas
                    // again, and cover refits the photos on both sides.
                    puzzleLayout.moveLine(activeLine, event.getX(), event.getY());
                    for (PuzzlePiece piece : changingPieces) {
                        piece.cover();
                    }
                    invalidate();
                    break;
                }
                if (touchedPiece == null) {
                    break;
                }
                // Once true, moved stays true for the rest of the gesture.
                moved |= Math.hypot(event.getX() - downX, event.getY() - downY) > 10 || event.getPointerCount() > 1;
                // Each move starts from the matrix recorded at the last down, so changes do not
                // pile up between moves.
                touchedPiece.matrix.set(touchedPiece.previousMatrix);
                if (event.getPointerCount() > 1) {
                    // Example: fingers 100 px apart at the second down and 200 px apart now scale
                    // by 2 about the area's centre.
                    float scale = span(event) / downSpan;
                    touchedPiece.matrix.postScale(scale, scale, touchedPiece.area.centerX(), touchedPiece.area.centerY());
                    swapPiece = null;
                } else {
                    touchedPiece.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    PuzzlePiece under = pieceAt(event.getX(), event.getY());
                    // The piece under the finger, if another, is the swap target; zooming never
                    // swaps.
                    swapPiece = under == touchedPiece ? null : under;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A release without moving selects the touched piece and gives the listener its
                // index in pieces.
                if (touchedPiece != null && !moved) {
                    previousHandlingPiece = handlingPiece;
                    handlingPiece = touchedPiece;
                    if (selectedListener != null) {
                        selectedListener.onPieceSelected(touchedPiece, pieces.indexOf(touchedPiece));
                    }
                } else if (touchedPiece != null && swapPiece != null) {
                    // Dropping on another piece trades photos, and both are fitted to their own
                    // areas again.
                    Drawable drawable = touchedPiece.drawable;
                    touchedPiece.setDrawable(swapPiece.drawable);
                    swapPiece.setDrawable(drawable);
                    touchedPiece.fill();
                    swapPiece.fill();
                } else if (touchedPiece != null) {
                    // Otherwise the moved photo is made to cover its area again.
                    touchedPiece.cover();
                }
                touchedPiece = swapPiece = null;
                activeLine = null;
                changingPieces.clear();
                invalidate();
                break;
        }
        // False on a down that hits neither piece nor line, so the rest of that gesture is not
        // delivered; true while something is held, and on release.
        return touchedPiece != null || activeLine != null || event.getActionMasked() == MotionEvent.ACTION_UP;
    }

    private static float span(MotionEvent event) {
        // One finger gives 1; two give their distance, never below 1, so the zoom ratio never
        // divides by zero.
        return event.getPointerCount() < 2 ? 1 : (float) Math.max(1, Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)));
    }

    public PuzzlePiece getHandlingPiece() {
        return handlingPiece;
    }

    /**
     * Sets the selection without telling the listener and without a redraw.
     */
    public void setHandlingPiece(PuzzlePiece piece) {
        handlingPiece = piece;
    }

    public void setPreviousHandlingPiece(PuzzlePiece piece) {
        previousHandlingPiece = piece;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
    }

    public void setLineSize(int size) {
        linePaint.setStrokeWidth(size);
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setSelectedLineColor(int color) {
        selectedLineColor = color;
    }

    /** The colour of the selected piece's handle bars, and of the frame round the piece a dragged one would swap with. */
    public void setHandleBarColor(int color) {
        handleBarColor = color;
    }

    /** Kept for the screen's settings; pieces move without animation. */
    public void setAnimateDuration(int duration) {
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        selectedListener = listener;
    }

    /** Nothing is told of a piece losing the selection. */
    public void setOnPieceUnSelectedListener(OnPieceUnSelectedListener listener) {
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    /** How the background was set: 0 a colour, 1 a resource, 2 a blurred photo. */
    public int getBackgroundResourceMode() {
        return backgroundResourceMode;
    }

    public void setBackgroundResourceMode(int mode) {
        backgroundResourceMode = mode;
    }
}
