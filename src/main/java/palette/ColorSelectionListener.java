/*
 * Receives the color string of the swatch tapped in ColorAdapter.
 */
package palette;

public interface ColorSelectionListener {
    void onColorSelected(String color);
}
