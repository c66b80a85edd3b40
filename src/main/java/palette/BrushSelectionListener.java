package palette;

/** Marks the receiver of magic brush picks (MagicBrushAdapter hands them to its brush view). */
public interface BrushSelectionListener {
}
