/*
 * A single static list of points, shared by every caller and replaceable by any code.
 */
package zaldezo.selfie.photoeditor.accessories.beauty.dlib;

import android.graphics.Point;

import java.util.ArrayList;

/** The landmark points of the last face the detector returned. */
public class FaceLandmark {
    public static ArrayList<Point> mLandmarkPoints = new ArrayList<>();
}
