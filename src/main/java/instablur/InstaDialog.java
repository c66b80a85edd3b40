/*
 * Builds a square picture from two bitmaps and previews it in a full-screen dialog. The blurred
 * bitmap's centred square crop is stretched over the whole square, and the photo is drawn unscaled
 * in its middle. The caller must set originalBitmap and blurBitmap before the view is created, and
 * callback before save can be tapped. The square is made once per view creation, and save passes
 * that same bitmap on.
 */
package instablur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import brush.FilterCallback;
import zaldezo.selfie.photoeditor.R;

/**
 * The "square" tool: the whole photo centred on a square of its blurred copy (cropped to fill).
 * Save hands the square to the callback, close drops it.
 */
public class InstaDialog extends DialogFragment {
    public interface Callback extends FilterCallback {
    }

    public Bitmap originalBitmap;
    public Bitmap blurBitmap;
    public Callback callback;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.compare_dialog, container, false);
        Bitmap square = squareOf(originalBitmap, blurBitmap);
        ((ImageView) view.findViewById(R.id.comparePreview)).setImageBitmap(square);
        view.findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.imgSave).setOnClickListener(v -> {
            callback.onImageReady(square);
            dismiss();
        });
        return view;
    }

    static Bitmap squareOf(Bitmap photo, Bitmap blurred) {
        // The side is the photo's longer edge, so the photo always fits without scaling: a 400x300
        // photo gives a 400 square with the photo drawn at (0, 50).
        int w = photo.getWidth(), h = photo.getHeight(), side = Math.max(w, h);
        Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        int crop = Math.min(blurred.getWidth(), blurred.getHeight());
        // The largest centred square of the blurred bitmap: 800x600 gives a 600 crop starting at
        // left 100, top 0, which is then stretched to the full side.
        int left = (blurred.getWidth() - crop) / 2, top = (blurred.getHeight() - crop) / 2;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(blurred, new Rect(left, top, left + crop, top + crop), new RectF(0, 0, side, side), paint);
        canvas.drawBitmap(photo, (side - w) / 2f, (side - h) / 2f, paint);
        return square;
    }
}
