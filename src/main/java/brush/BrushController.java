/*
 * Lays a full-size drawing view over the photo editor view and listens to it. The view starts
 * hidden. setBrushActive turns on its touch handling and shows it. Each finished stroke group
 * comes back through onBrushUpdated and is recorded in views. clearBrush empties the draw view's
 * strokes and history stacks together with the controller's own lists, then redraws. The Builder
 * only carries the context and editor view into the constructor.
 */
package brush;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import glview.FilterGLSurfaceView;
import zaldezo.selfie.photoeditor.accessories.collage.view.PhotoEditorView;

/** Puts a brush layer over the photo and keeps the drawn and undone layers' bookkeeping. */
public class BrushController implements BrushStateListener {
    public BrushDrawView brushView;
    public FilterGLSurfaceView glSurfaceView;
    public PhotoEditorView photoEditorView;
    public List<View> views = new ArrayList<>();
    public List<View> removedViews = new ArrayList<>();
    public FilterCallback callback;

    public static class Builder {
        public final Context context;
        public final PhotoEditorView photoEditorView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.photoEditorView = photoEditorView;
        }
    }

    /**
     * The listener is wired before the view is added, so every gesture finished afterwards reaches
     * onBrushUpdated.
     */
    public BrushController(Builder builder, Object unused) {
        photoEditorView = builder.photoEditorView;
        glSurfaceView = photoEditorView.getGLSurfaceView();
        brushView = new BrushDrawView(builder.context, photoEditorView);
        brushView.listener = this;
        brushView.setVisibility(View.GONE);
        photoEditorView.addView(brushView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Passing false only stops touch handling; the layer stays visible with its strokes.
     */
    public void setBrushActive(boolean active) {
        brushView.enabled = active;
        if (active) {
            brushView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The draw view's stacks and this controller's lists are cleared together so that neither
     * keeps entries the other has dropped.
     */
    public void clearBrush() {
        brushView.strokes.clear();
        brushView.undoStacks.clear();
        brushView.redoStacks.clear();
        views.clear();
        removedViews.clear();
        brushView.invalidate();
    }

    @Override
    public void onBrushUpdated(BrushDrawView view) {
        views.add(view);
        if (!removedViews.isEmpty()) {
            removedViews.remove(removedViews.size() - 1);
        }
    }
}
