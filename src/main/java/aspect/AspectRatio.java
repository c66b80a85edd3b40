/*
 * Holds one fixed width and height pair and gives it as a float ratio.
 */
package aspect;

/** A width to height ratio of the collage, as two whole numbers (4:5). */
public class AspectRatio {
    public final int width;
    public final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float getRatio() {
        // The cast comes before the division, so 4:5 gives 0.8 and not integer 0. A zero height
        // gives infinity, or NaN when the width is also zero.
        return (float) width / height;
    }
}
