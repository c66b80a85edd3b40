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

    /** The photo's proportions inside the space given: the full width, or the full height where that is too tall. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        Bitmap bitmap = getCurrentBitmap();
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        if (bitmap != null) {
            int fitH = w * bitmap.getHeight() / bitmap.getWidth();
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || fitH <= h) {
                h = fitH;
            } else {
                w = h * bitmap.getWidth() / bitmap.getHeight();
            }
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
