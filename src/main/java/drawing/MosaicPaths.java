/*
 * Pairs each drawn path of the mosaic dialog with the paint it was drawn with; both are fixed once
 * the item is built.
 */
package drawing;

import android.graphics.Paint;
import android.graphics.Path;

/** The mosaic dialog's drawn paths. */
public class MosaicPaths {
    public static class PathItem {
        public final Path path;
        public final Paint paint;

        public PathItem(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }
}
