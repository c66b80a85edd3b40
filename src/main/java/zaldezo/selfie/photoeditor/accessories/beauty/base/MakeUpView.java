/*
 * A view that shows a photo at its exact pixel size and holds everything the eye tools share.
 * Three copies of the photo are kept: savedSessionBitmap is the committed image, sessionBitmap
 * gets each preview, and filterBitmap is what onDraw paints. applyFilter copies the session onto
 * the filter bitmap. The landmark lists must be filled before any init method is called. Each init
 * method returns early unless both eyes have landmarks, and it sets its isInit flag only after it
 * has built its rects, paths and bitmaps.
 */
package zaldezo.selfie.photoeditor.accessories.beauty.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.ArrayList;

/**
 * The eye screen's photo. The tools draw their preview into sessionBitmap from savedSessionBitmap
 * (the committed image); applyFilter shows the preview (filterBitmap is what is drawn). The init
 * methods derive each tool's areas from the eye landmarks.
 */
public class MakeUpView extends View {
    public boolean isInitEyeColor, isInitEnlarge, isInitBrighten, isInitDarkCircle;
    public Bitmap filterBitmap, sessionBitmap, savedSessionBitmap, tmpBitmap;
    public Canvas filterCanvas, sessionCanvas, tmpCanvas;
    public int progress;
    public Face face;
    public Rect faceRect;
    public ArrayList<Landmark> eyeLeftLandmarks = new ArrayList<>(), eyeRightLandmarks = new ArrayList<>();
    public Path eyeLeftPath, eyeRightPath, leftEyeBagPath, rightEyeBagPath;
    public Rect brightLeftRect = new Rect(), brightRightRect = new Rect(), enlargeLeftRect = new Rect(),
            enlargeRightRect = new Rect(), leftMaskRect = new Rect(), rightMaskRect = new Rect(),
            leftRectBag = new Rect(), rightRectBag = new Rect();
    public Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG), rectPaint = new Paint(Paint.FILTER_BITMAP_FLAG),
            bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public int[] eyeLensMaskPix;
    public Bitmap eyeLensMask, eyeLens, eyeColorLeftBp, eyeColorRightBp, leftEyeBag, rightEyeBag;
    public Canvas eyeLensCanvas;
    public Point pupilLeft, pupilRight;
    public int eyeRadius;

    public MakeUpView(Context context, Bitmap bitmap) {
        super(context);
        // Separate mutable copies let a preview be drawn and thrown away without touching the
        // committed image.
        filterBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        sessionBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        savedSessionBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // tmpBitmap starts blank (transparent) at the photo's size, and tmpCanvas draws into it.
        tmpBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        filterCanvas = new Canvas(filterBitmap);
        sessionCanvas = new Canvas(sessionBitmap);
        tmpCanvas = new Canvas(tmpBitmap);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The measure specs are ignored, so the view is always exactly the bitmap's pixel size.
        setMeasuredDimension(filterBitmap.getWidth(), filterBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(filterBitmap, 0, 0, null);
    }

    /** Shows the preview. */
    public void applyFilter() {
        // The paint is null and the bitmaps are the same size, so every filter pixel is replaced
        // where the session is opaque. onDraw shows the result on the next draw pass.
        filterCanvas.drawBitmap(sessionBitmap, 0, 0, null);
    }

    /** Writes the image on screen to a file of its own and returns its path. */
    public String saveBitmap() {
        // System.nanoTime in the name gives each save its own file in the cache directory.
        File file = new File(getContext().getCacheDir(), "beauty_eye_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            filterBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    private boolean noEyes() {
        return eyeLeftLandmarks.isEmpty() || eyeRightLandmarks.isEmpty();
    }

    private static Rect bounds(List<Landmark> eye) {
        // The rect starts as a zero-size box on the first point, so an empty list throws here.
        // Coordinates are cut to int.
        Rect r = new Rect((int) eye.get(0).point.x, (int) eye.get(0).point.y, (int) eye.get(0).point.x, (int) eye.get(0).point.y);
        // Rect.union(x, y) moves only the side that the point lies beyond. Example: points
        // (10,20), (30,25) and (15,18) give (10,18)-(30,25).
        for (Landmark l : eye) r.union((int) l.point.x, (int) l.point.y);
        return r;
    }

    private Rect clamp(Rect r) {
        // Rect.intersect changes r in place. If r lies wholly outside the image, it leaves r
        // unchanged.
        r.intersect(0, 0, filterBitmap.getWidth(), filterBitmap.getHeight());
        return r;
    }

    private static Point centre(List<Landmark> eye) {
        Rect r = bounds(eye);
        // The centre of the bounding box, in whole pixels, not the mean of the points.
        return new Point(r.centerX(), r.centerY());
    }

    /** The pupils, a lens the size of the iris (eyeRadius across) and a patch around each eye. */
    public void initEyeColor() {
        if (noEyes()) return;
        pupilLeft = centre(eyeLeftLandmarks);
        pupilRight = centre(eyeRightLandmarks);
        // The lens size comes from the left eye alone: a left eye 30 px wide gives 15, and the
        // floor is 4 px.
        eyeRadius = Math.max(4, bounds(eyeLeftLandmarks).width() / 2);
        leftMaskRect = bounds(eyeLeftLandmarks);
        // A negative inset grows the rect by 2 px on every side before it is clamped to the image.
        leftMaskRect.inset(-2, -2);
        rightMaskRect = bounds(eyeRightLandmarks);
        rightMaskRect.inset(-2, -2);
        clamp(leftMaskRect);
        clamp(rightMaskRect);
        // The patch bitmaps are sized from the clamped rects, so they match the on-screen area.
        eyeColorLeftBp = Bitmap.createBitmap(leftMaskRect.width(), leftMaskRect.height(), Bitmap.Config.ARGB_8888);
        eyeColorRightBp = Bitmap.createBitmap(rightMaskRect.width(), rightMaskRect.height(), Bitmap.Config.ARGB_8888);
        eyeLensMask = Bitmap.createBitmap(eyeRadius, eyeRadius, Bitmap.Config.ARGB_8888);
        eyeLens = Bitmap.createBitmap(eyeRadius, eyeRadius, Bitmap.Config.ARGB_8888);
        eyeLensMaskPix = new int[eyeRadius * eyeRadius];
        float r = eyeRadius / 2f;
        for (int y = 0; y < eyeRadius; y++) {
            for (int x = 0; x < eyeRadius; x++) {
                // The +0.5 measures from each pixel's centre, and d is the distance as a fraction
                // of the lens radius.
                float d = (float) Math.hypot(x + 0.5f - r, y + 0.5f - r) / r;
                // Alpha is 255 out to 0.8 of the radius and then falls in a straight line to 0 at
                // the edge: at d = 0.9 it is 255 * 0.1 / 0.2 = 127.
                int a = d >= 1 ? 0 : d > 0.8f ? (int) (255 * (1 - d) / 0.2f) : 255;
                // RGB is white, so only the alpha carries the mask level, which
                // eyeColorBlendMultiply reads.
                eyeLensMaskPix[y * eyeRadius + x] = (a << 24) | 0xFFFFFF;
            }
        }
        isInitEyeColor = true;
    }

    /** A square around each eye, as far as the image allows. */
    public void initEnlargeEyes() {
        if (noEyes()) return;
        enlargeLeftRect = around(eyeLeftLandmarks);
        enlargeRightRect = around(eyeRightLandmarks);
        isInitEnlarge = true;
    }

    private Rect around(List<Landmark> eye) {
        Point c = centre(eye);
        // half is the whole eye width, so the square is twice the eye's width on each axis. An eye
        // 30 px wide centred at (100,80) gives (70,50)-(130,110) before clamping.
        int half = bounds(eye).width();
        return clamp(new Rect(c.x - half, c.y - half, c.x + half, c.y + half));
    }

    /** The eye outlines and their bounds. */
    public void initBrightenEyes() {
        if (noEyes()) return;
        eyeLeftPath = BeautyHelper.drawPath(eyeLeftLandmarks);
        eyeRightPath = BeautyHelper.drawPath(eyeRightLandmarks);
        // The bright rects are the eyes' bounding boxes cut to the image, matching the area that
        // brightenEyes draws through.
        brightLeftRect = clamp(bounds(eyeLeftLandmarks));
        brightRightRect = clamp(bounds(eyeRightLandmarks));
        isInitBrighten = true;
    }

    /** The patch under each eye, copied from the photo, with an oval outline inside it. */
    public void initDarkCircles() {
        if (noEyes()) return;
        leftRectBag = bag(eyeLeftLandmarks);
        rightRectBag = bag(eyeRightLandmarks);
        // The patches are taken from savedSessionBitmap, so they start from the committed image,
        // not from a preview.
        leftEyeBag = Bitmap.createBitmap(savedSessionBitmap, leftRectBag.left, leftRectBag.top, leftRectBag.width(), leftRectBag.height());
        rightEyeBag = Bitmap.createBitmap(savedSessionBitmap, rightRectBag.left, rightRectBag.top, rightRectBag.width(), rightRectBag.height());
        leftEyeBagPath = new Path();
        // The ovals fill each patch in its own coordinates, starting at 0,0, which
        // removeDarkCircles uses to clip.
        leftEyeBagPath.addOval(0, 0, leftRectBag.width(), leftRectBag.height(), Path.Direction.CW);
        rightEyeBagPath = new Path();
        rightEyeBagPath.addOval(0, 0, rightRectBag.width(), rightRectBag.height(), Path.Direction.CW);
        isInitDarkCircle = true;
    }

    private Rect bag(List<Landmark> eye) {
        Rect e = bounds(eye);
        // The patch starts a quarter of the eye's height below the eye. Eye bounds
        // (60,70)-(100,86) give a top of 90 and a height of 40 / 2 = 20, so the patch is
        // (60,90)-(100,110).
        int top = e.bottom + e.height() / 4;
        return clamp(new Rect(e.left, top, e.right, top + Math.max(2, e.width() / 2)));
    }
}
