// Stand-in for uCrop (com.yalantis.ucrop, not served): the request code and the extras of a crop.
package com.yalantis.ucrop;

import android.app.Activity;

public final class UCrop {
    public static final int REQUEST_CROP = 69;
    /**
     * Here RESULT_FIRST_USER (1); uCrop uses 96.
     */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private UCrop() {}
}
