/*
 * Only nests Listener, an interface without methods; nothing else is declared.
 */
package overlay;

/** The overlay list's listener type; the editor lists overlays with filters.ThumbAdapter. */
public class OverlayListAdapter {
    public interface Listener {
    }
}
