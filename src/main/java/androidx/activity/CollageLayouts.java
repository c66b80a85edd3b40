/*
 * Builds the collage layouts offered for a given piece count from the ROWS table. A turned copy of
 * each pattern is added unless the pattern fails the square test below.
 */
package androidx.activity;

import java.util.ArrayList;
import java.util.List;

import regularlayouts.RegularPuzzleLayout;
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle.PuzzleLayout;

/** The app's collage layouts (kept under the package name its callers use). */
public final class CollageLayouts {
    /** Row patterns for 2 to 9 pieces (see RegularPuzzleLayout); each also comes turned unless square. */
    static final String[][] ROWS = {
            {"2"},
            {"3", "12", "21"},
            {"22", "4", "13", "31", "121"},
            {"23", "32", "122", "221", "212", "5"},
            {"33", "222", "24", "42", "123", "321"},
            {"34", "43", "223", "322", "232"},
            {"44", "233", "332", "323", "242"},
            {"333", "234", "432", "243", "342"},
    };

    /** The layouts for n pieces, 2 to 9, each built anew. */
    public static List<PuzzleLayout> forCount(int n) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        // An n outside 2..9 throws ArrayIndexOutOfBoundsException. For n = 4 the five patterns
        // yield 9 layouts, which layouts.size() indexes 0 to 8.
        for (String rows : ROWS[n - 2]) {
            layouts.add(new RegularPuzzleLayout(rows, false, layouts.size()));
            // Square test: blank out every digit equal to the pattern's length. Only patterns like
            // 22 or 333 leave nothing; 2, 21 and 222 each get a turned copy.
            if (!rows.replace(Character.forDigit(rows.length(), 10), ' ').trim().isEmpty()) {
                layouts.add(new RegularPuzzleLayout(rows, true, layouts.size()));
            }
        }
        return layouts;
    }
}
