/*
 * Lays out a RelativeLayout as a square whose side equals the width its parent offers.
 */
package zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareItemLayout extends RelativeLayout {
    public SquareItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A minimum of 0 means the size comes only from the parent's spec.
        setMeasuredDimension(RelativeLayout.getDefaultSize(0, widthMeasureSpec), RelativeLayout.getDefaultSize(0, heightMeasureSpec));
        // A 300 px wide item is measured at 300x300.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        // Children are measured inside that square.
        super.onMeasure(makeMeasureSpec, makeMeasureSpec);
    }
}
