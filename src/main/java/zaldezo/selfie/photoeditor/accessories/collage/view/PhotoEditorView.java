package zaldezo.selfie.photoeditor.accessories.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import glview.FilterGLSurfaceView;

/** The edited photo (with its filter preview) and the layers drawn over it, sized to its aspect. */
public class PhotoEditorView extends FrameLayout {
    public FilterGLSurfaceView glSurfaceView;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        glSurfaceView = new FilterGLSurfaceView(context);
        addView(glSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageSource(Bitmap bitmap) {
        glSurfaceView.setImageBitmap(bitmap);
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
        Bitmap bitmap = getCurrentBitmap();
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        if (bitmap != null && MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            h = w * bitmap.getHeight() / bitmap.getWidth();
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) {
                h = Math.min(h, MeasureSpec.getSize(heightSpec));
            }
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
