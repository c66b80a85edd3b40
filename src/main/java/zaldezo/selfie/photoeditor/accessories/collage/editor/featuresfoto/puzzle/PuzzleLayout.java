package zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** How a collage is cut into areas, one piece each; the areas are kept inside the padding. */
public abstract class PuzzleLayout {
    /** What PuzzleLayoutFactory needs to build a layout again: its piece count and its place among those layouts. */
    public static class Info {
        public final int count;
        public final int type;

        public Info(int count, int type) {
            this.count = count;
            this.type = type;
        }
    }

    /** The rectangle of one piece on the view. */
    public static class Area extends RectF {
        public RectF getAreaRect() {
            return this;
        }
    }

    public final List<Area> areas = new ArrayList<>();
    public final RectF bounds = new RectF();
    public float padding;

    /** Each area as fractions of the whole: left, top, right, bottom. */
    protected abstract float[][] fractions();

    public abstract Info getInfo();

    public int getAreaCount() {
        return fractions().length;
    }

    /** Places the areas in bounds; the area objects are kept, so pieces keep theirs. */
    public void setOuterBounds(RectF outer) {
        bounds.set(outer);
        float[][] fractions = fractions();
        for (int i = 0; i < fractions.length; i++) {
            if (areas.size() == i) {
                areas.add(new Area());
            }
            float[] f = fractions[i];
            areas.get(i).set(bounds.left + f[0] * bounds.width() + padding, bounds.top + f[1] * bounds.height() + padding,
                    bounds.left + f[2] * bounds.width() - padding, bounds.top + f[3] * bounds.height() - padding);
        }
    }

    public void reset() {
        areas.clear();
    }

    public void setPadding(float padding) {
        this.padding = padding;
        setOuterBounds(bounds);
    }

    /** The view rounds the corners (PuzzleView's radian); the layout keeps none. */
    public void setRadian(float radian) {
    }
}
