/*
 * Turns a string of digits into piece rectangles, given as fractions of the whole layout.
 */
package regularlayouts;

import piecelayouts.PieceCountLayout;

/**
 * Straight rows of equal pieces, one digit per row giving its number of pieces ("12": one piece
 * over two); turned, the rows become columns.
 */
public class RegularPuzzleLayout extends PieceCountLayout {
    public final String rows;
    public final boolean turned;

    public RegularPuzzleLayout(String rows, boolean turned, int type) {
        this.rows = rows;
        this.turned = turned;
        this.type = type;
    }

    @Override
    protected float[][] fractions() {
        // Each character is taken as a digit, so the sum is the piece count: "12" gives 3.
        int count = 0;
        for (char c : rows.toCharArray()) {
            count += c - '0';
        }
        float[][] out = new float[count][];
        int k = 0;
        for (int r = 0; r < rows.length(); r++) {
            int cells = rows.charAt(r) - '0';
            float top = (float) r / rows.length(), bottom = (float) (r + 1) / rows.length();
            for (int c = 0; c < cells; c++) {
                float left = (float) c / cells, right = (float) (c + 1) / cells;
                // Rows split the height evenly, and each row splits its width evenly. "12" gives
                // {0,0,1,.5}, {0,.5,.5,1} and {.5,.5,1,1} as left, top, right, bottom; turned
                // swaps the axes. A '0' row adds no piece but keeps its share of the height.
                out[k++] = turned ? new float[]{top, left, bottom, right} : new float[]{left, top, right, bottom};
            }
        }
        return out;
    }
}
