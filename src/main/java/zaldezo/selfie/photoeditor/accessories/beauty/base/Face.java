/*
 * Splits a flat list of 68 ordered landmarks into the groups that the tools use, and keeps the
 * face's bounding box. Each group is its own list, built from index ranges of the input list.
 */
package zaldezo.selfie.photoeditor.accessories.beauty.base;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A face's landmark groups, taken by position from dlib's 68 points. With no points (no face) the
 * constructor throws, which the screens turn into their "find face" and "find eyes" messages.
 */
public class Face {
    public final List<Landmark> leftEyeLandmarks, rightEyeLandmarks;
    public final List<Landmark> leftSlimLandmarks, rightSlimLandmarks;
    /** Jaw line from ear to ear, the outer lip outline and the inner one. */
    public final List<Landmark> jawLandmarks, outerLipLandmarks, innerLipLandmarks;
    public final Rect faceRect;

    public Face(List<Landmark> landmarks, int[] bounds) {
        // Ranges leave out their end index: the left eye is 36..41, the right eye 42..47, the
        // outer lip 48..59 and the inner lip 60..67.
        leftEyeLandmarks = group(landmarks, 36, 42);
        rightEyeLandmarks = group(landmarks, 42, 48);
        // The slim groups are 0..7 and 9..16, so landmark 8 belongs to neither. The jaw group is
        // 0..16.
        leftSlimLandmarks = group(landmarks, 0, 8);
        rightSlimLandmarks = group(landmarks, 9, 17);
        jawLandmarks = group(landmarks, 0, 17);
        outerLipLandmarks = group(landmarks, 48, 60);
        innerLipLandmarks = group(landmarks, 60, 68);
        // bounds is read as left, top, right, bottom, and it needs at least four entries.
        faceRect = new Rect(bounds[0], bounds[1], bounds[2], bounds[3]);
    }

    private static List<Landmark> group(List<Landmark> landmarks, int from, int to) {
        // Copying the sublist makes each group independent of the input list, so later changes to
        // that list do not change the group.
        return new ArrayList<>(landmarks.subList(from, to));
    }
}
