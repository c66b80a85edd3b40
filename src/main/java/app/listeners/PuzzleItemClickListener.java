package app.listeners;

import android.view.View;

import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity;
import editor.tools.FontAdapter;

public class PuzzleItemClickListener implements FontAdapter.FontListener {
    public final PuzzleViewActivity activity;

    public PuzzleItemClickListener(PuzzleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFontSelected(View v, String str) {
        // Passes the chosen font as the middle argument with the other two empty; the view is
        // unused.
        activity.applyTextStyle("", str, "");
    }

}
