/*
 * An empty dialog fragment that holds only a public bitmap, set by whoever creates it.
 */
package colorsplash;

import android.graphics.Bitmap;

import androidx.fragment.app.DialogFragment;

/** The colour splash dialog of ToolType.COLOR, which no tool strip offers. */
public class ColorSplashDialog extends DialogFragment {
    public Bitmap bitmap;
}
