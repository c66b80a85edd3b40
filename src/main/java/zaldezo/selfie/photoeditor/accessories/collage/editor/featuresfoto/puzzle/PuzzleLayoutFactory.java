/*
 * Rebuilds a layout from its Info: of CollageLayouts' layouts for the piece count, the one at
 * type.
 */
package zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle;

import androidx.activity.CollageLayouts;

/** Builds a fresh layout from a layout's Info. */
public final class PuzzleLayoutFactory {
    public static PuzzleLayout create(PuzzleLayout.Info info) {
        return CollageLayouts.forCount(info.count).get(info.type);
    }
}
