/*
 * Adds one switch to a plain ImageView: setPan turns clickability on or off, and a view that is
 * not clickable and has no listeners does not consume touches, so they reach the views beneath it.
 */
package zaldezo.selfie.photoeditor.accessories.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The whitening screen's touch layer; while pan is off it leaves touches to the brush layers. */
public class TouchImageView extends ImageView {
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPan(boolean pan) {
        setClickable(pan);
    }
}
