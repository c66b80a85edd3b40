/*
 * Applies a font picked in the collage screen's font list to its text through
 * PuzzleViewActivity.applyTextStyle, the same way FontSelectListener does for the photo editor.
 */
package app.listeners;

import android.view.View;

import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity;
import editor.tools.FontAdapter;

public class PuzzleFontSelectListener implements FontAdapter.FontListener {
    public final PuzzleViewActivity activity;

    public PuzzleFontSelectListener(PuzzleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFontSelected(View v, String str) {
        // Passes the chosen font as the middle argument with the other two empty; the view is
        // unused.
        activity.applyTextStyle("", str, "");
    }

}
