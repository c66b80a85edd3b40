/*
 * Receives the CGE config of a tapped preset thumbnail, for the owner to apply.
 */
package filters;

public interface ThumbListener {
    void onFilterSelected(String config);
}
