/*
 * Measures with the width spec in place of the height spec, so the height is worked out exactly as
 * the width is.
 */
package zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle;

import android.content.Context;
import android.util.AttributeSet;

/** A PuzzleView as tall as it is wide (the layout thumbnails). */
public class SquarePuzzleView extends PuzzleView {
    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
