package zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle;

import androidx.activity.j_2;

/** Builds a fresh layout from a layout's Info. */
public final class PuzzleLayoutFactory {
    public static PuzzleLayout create(PuzzleLayout.Info info) {
        return j_2.e(info.count).get(info.type);
    }
}
