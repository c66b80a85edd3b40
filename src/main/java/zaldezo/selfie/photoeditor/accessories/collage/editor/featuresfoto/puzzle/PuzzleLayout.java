/*
 * Cuts a rectangle into areas from fractional edges and lets the lines between areas be found and
 * dragged. Subclasses give each area's left, top, right and bottom as fractions of the whole;
 * edges keeps those fractions as they are moved, and setOuterBounds turns them into pixel Areas
 * inside bounds, inset by padding. A caller finds a line with lineAt and hands it to moveLine,
 * which rewrites edges and places every area again. Area objects are updated in place, so anything
 * holding one sees each move.
 */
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
        /**
         * Returns the area itself, so the result follows every later setOuterBounds.
         */
        public RectF getAreaRect() {
            return this;
        }
    }

    /** A line between areas: where it lies across the whole (a fraction of the width, or of the height when horizontal) and the areas on its two sides. */
    public static class Line {
        public final boolean horizontal;
        public float position;
        /**
         * Indexes into the layout's areas (and edges) of every area with an edge on the line, from
         * both sides; moveLine tells the sides apart by which edge matches position.
         */
        public final List<Integer> areas = new ArrayList<>();

        Line(boolean horizontal, float position) {
            this.horizontal = horizontal;
            this.position = position;
        }
    }

    public final List<Area> areas = new ArrayList<>();
    public final RectF bounds = new RectF();
    /**
     * Pixels taken off each side of every area, so two neighbours sit 2 × padding apart.
     */
    public float padding;
    /** The fractions as the lines have been moved. */
    private float[][] edges;

    /** Each area as fractions of the whole: left, top, right, bottom. */
    protected abstract float[][] fractions();

    public abstract Info getInfo();

    /**
     * Calls fractions() once and keeps the result, so moveLine's changes last through later
     * placements; getAreaCount asks fractions() each time.
     */
    private float[][] edges() {
        if (edges == null) {
            edges = fractions();
        }
        return edges;
    }

    public int getAreaCount() {
        return fractions().length;
    }

    /** Places the areas in bounds; the area objects are kept, so pieces keep theirs. */
    public void setOuterBounds(RectF outer) {
        bounds.set(outer);
        float[][] fractions = edges();
        for (int i = 0; i < fractions.length; i++) {
            // An area is made only when the list is one short, so later calls reuse the same
            // objects; only reset empties the list.
            if (areas.size() == i) {
                areas.add(new Area());
            }
            float[] f = fractions[i];
            // Example: bounds 0..1000 wide, padding 10, fractions 0..0.5 across: left 0 + 0 + 10 =
            // 10, right 0 + 500 − 10 = 490.
            areas.get(i).set(bounds.left + f[0] * bounds.width() + padding, bounds.top + f[1] * bounds.height() + padding,
                    bounds.left + f[2] * bounds.width() - padding, bounds.top + f[3] * bounds.height() - padding);
        }
    }

    /** The line between areas that passes within slop of (x, y), with all the areas along it, or null. */
    public Line lineAt(float x, float y, float slop) {
        float[][] edges = edges();
        float fx = (x - bounds.left) / bounds.width(), fy = (y - bounds.top) / bounds.height();
        // Pass a = 0 seeks vertical lines (x against right edges f[2]), a = 1 horizontal ones (y
        // against bottom edges f[3]).
        for (int a = 0; a < 2; a++) {
            float p = a == 0 ? fx : fy, q = a == 0 ? fy : fx, size = a == 0 ? bounds.width() : bounds.height();
            for (float[] f : edges) {
                // Only right or bottom edges below 1 are tested, so the outer border is never a
                // line; the distance is in pixels, and the touch must lie within that area's span
                // along the line.
                if (f[a + 2] < 1 && Math.abs(f[a + 2] - p) * size < slop && f[1 - a] < q && q < f[3 - a]) {
                    Line line = new Line(a == 1, f[a + 2]);
                    float from = f[1 - a], to = f[3 - a];
                    for (int i = 0; i < edges.length; i++) {
                        float[] g = edges[i];
                        // Any area with either edge on the line that overlaps the span so far
                        // joins and widens it. Example: columns [0,0,0.5,1] and [0.5,0,1,1]
                        // touched at x = 0.5 give areas {0, 1}. Exact equality holds because
                        // moveLine writes one value into every edge on a line.
                        if ((g[a] == line.position || g[a + 2] == line.position) && g[1 - a] < to && from < g[3 - a] && !line.areas.contains(i)) {
                            line.areas.add(i);
                            from = Math.min(from, g[1 - a]);
                            to = Math.max(to, g[3 - a]);
                            i = -1; // the line grew: look at every area again
                        }
                    }
                    return line;
                }
            }
        }
        return null;
    }

    /** Moves the line to (x, y), keeping each area along it a tenth of the whole at least, and places the areas anew. */
    public void moveLine(Line line, float x, float y) {
        // The line must come from lineAt, which has filled edges.
        int a = line.horizontal ? 1 : 0;
        float p = line.horizontal ? (y - bounds.top) / bounds.height() : (x - bounds.left) / bounds.width();
        for (int i : line.areas) {
            float[] f = edges[i];
            // An area whose left/top is on the line lies after it and caps p at its far edge minus
            // 0.1; one before sets a floor of its near edge plus 0.1. Example: columns split at
            // 0.5, dragged to 0.95: the right column caps p at 0.9.
            p = f[a] == line.position ? Math.min(p, f[a + 2] - 0.1f) : Math.max(p, f[a] + 0.1f);
        }
        for (int i : line.areas) {
            float[] f = edges[i];
            // Each area moves whichever of its edges was on the line, so all of them keep sharing
            // one value.
            f[f[a] == line.position ? a : a + 2] = p;
        }
        line.position = p;
        setOuterBounds(bounds);
    }

    public void reset() {
        // Only the Area objects go; moved fractions in edges stay.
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
