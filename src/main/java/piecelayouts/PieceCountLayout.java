/*
 * Supplies PuzzleLayout's Info from the area count and type; subclasses must set type, as nothing
 * here does.
 */
package piecelayouts;

import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle.PuzzleLayout;

/** A layout among those for its piece count; type is its place in that list. */
public abstract class PieceCountLayout extends PuzzleLayout {
    public int type;

    @Override
    public Info getInfo() {
        return new Info(getAreaCount(), type);
    }
}
