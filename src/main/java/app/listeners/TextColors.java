/*
 * Static helper that sets a text view's color from a color resource looked up through the
 * activity's resources.
 */
package app.listeners;

import android.widget.TextView;

import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity;

public final class TextColors {
    public static void applyTextColor(PuzzleViewActivity activity, int colorResId, TextView textView) {
        textView.setTextColor(activity.getResources().getColor(colorResId));
    }
}
