/*
 * Shows one photo twice in a frame: a plain ImageView and, added after it so it draws on top, a
 * FilterGLSurfaceView that renders the filter. setImageSource hands the same bitmap to both.
 * Filter config and intensity go only to the GL view, so the plain copy never changes. onMeasure
 * reads the bitmap back from the GL view and passes it to fit, which sets an exact size matching
 * the photo's aspect, so both full-size children match it.
 */
package zaldezo.selfie.photoeditor.accessories.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import glview.FilterGLSurfaceView;

/**
 * The edited photo (with its filter preview) and the layers drawn over it, sized to its aspect. The
 * photo without the preview's filter lies under the preview, and shows while compare hides it.
 */
public class PhotoEditorView extends FrameLayout {
    public FilterGLSurfaceView glSurfaceView;
    private final ImageView original;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY stretches the photo to the frame. Since onMeasure already gives the frame the
        // photo's aspect, the stretch does not distort it.
        original = new ImageView(context);
        original.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(original, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        glSurfaceView = new FilterGLSurfaceView(context);
        addView(glSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageSource(Bitmap bitmap) {
        glSurfaceView.setImageBitmap(bitmap);
        original.setImageBitmap(bitmap);
    }

    public Bitmap getCurrentBitmap() {
        return glSurfaceView.getImageBitmap();
    }

    public void setFilterEffect(String config) {
        glSurfaceView.setFilterWithConfig(config);
    }

    public void setFilterIntensity(float intensity) {
        glSurfaceView.setFilterIntensity(intensity);
    }

    public FilterGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int[] size = fit(getCurrentBitmap(), widthSpec, heightSpec);
        // Both sizes are EXACTLY, so MATCH_PARENT children take exactly the fitted box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY));
    }

    /** The photo's proportions inside the space given: the full width, or the full height where that is too tall. */
    public static int[] fit(Bitmap photo, int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        // With no bitmap yet, the view takes the full sizes from the specs.
        if (photo != null) {
            // Height at full width, in integer math that truncates. For a 2000x1000 photo and w =
            // 1080, fitH = 1080*1000/2000 = 540.
            int fitH = w * photo.getHeight() / photo.getWidth();
            // An UNSPECIFIED height has no limit, so full width always wins. Otherwise, for a
            // 1000x3000 photo with w = 1080 and h = 1920, fitH = 3240 > 1920, so the else branch
            // gives w = 1920*1000/3000 = 640.
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || fitH <= h) {
                h = fitH;
            } else {
                w = h * photo.getWidth() / photo.getHeight();
            }
        }
        return new int[]{w, h};
    }
}
