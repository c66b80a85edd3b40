/*
 * Lets the draw view report each finished stroke group to its owner, such as the brush controller.
 */
package brush;

public interface BrushStateListener {
    /** A stroke group was drawn or redone on the view. */
    void onBrushUpdated(BrushDrawView view);
}
