// Stand-in for dlib-android's VisionDetRet (native library, not served): one detected face, its
// box and its 68 landmark points, in the input bitmap's pixels.
package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.ArrayList;

public class VisionDetRet {
    private final int left, top, right, bottom;
    private final ArrayList<Point> landmarks = new ArrayList<>();

    VisionDetRet(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() { return left; }
    public int getTop() { return top; }
    public int getRight() { return right; }
    public int getBottom() { return bottom; }
    public ArrayList<Point> getFaceLandmarks() { return landmarks; }
}
