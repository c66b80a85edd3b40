/*
 * Receives the full adjustment config string each time a row is tapped.
 */
package adjust;

public interface FilterSelectListener {
    void onFilterSelected(String config);
}
