// Stand-in for dlib-android's PeopleDet (native dlib, not served). No model is read: the face box
// is the box around the bitmap's skin-toned pixels (none: no face), and the 68 points, in dlib's
// order, are a mean face shape placed in that box.
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PeopleDet {
    /**
     * The model path is never read, unlike dlib, which loads its landmark model from it; at most
     * one face comes back.
     */
    public List<VisionDetRet> detBitmapFace(Bitmap bitmap, String landmarkModelPath) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1, count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (isSkin(pix[y * w + x])) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    count++;
                }
            }
        }
        List<VisionDetRet> faces = new ArrayList<>();
        // No face when skin pixels are under 1% of the image or the box is under 20 px a side: a
        // 200x200 bitmap needs 400 skin pixels.
        if (count < w * h / 100 || right - left < 20 || bottom - top < 20) return faces;
        VisionDetRet face = new VisionDetRet(left, top, right, bottom);
        float[][] shape = meanShape();
        for (float[] p : shape) {
            face.getFaceLandmarks().add(new Point(Math.round(left + p[0] * (right - left)),
                    Math.round(top + p[1] * (bottom - top))));
        }
        faces.add(face);
        return faces;
    }

    static boolean isSkin(int c) {
        int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b;
    }

    /** 68 points in the unit face box: jaw 0-16, brows 17-26, nose 27-35, eyes 36-47, mouth 48-67. */
    static float[][] meanShape() {
        float[][] s = new float[68][];
        for (int i = 0; i <= 16; i++) {
            double t = Math.PI * i / 16;
            s[i] = new float[]{(float) (0.5 - 0.5 * Math.cos(t)), (float) (0.25 + 0.75 * Math.sin(t))};
        }
        for (int i = 0; i < 5; i++) {
            s[17 + i] = new float[]{0.12f + 0.08f * i, (float) (0.2 - 0.05 * Math.sin(Math.PI * i / 4))};
            s[26 - i] = new float[]{1 - s[17 + i][0], s[17 + i][1]};
        }
        for (int i = 0; i < 4; i++) s[27 + i] = new float[]{0.5f, 0.3f + 0.1f * i};
        for (int i = 0; i < 5; i++) s[31 + i] = new float[]{0.42f + 0.04f * i, i == 2 ? 0.64f : 0.62f};
        float[][] eye = {{-1, 0}, {-0.35f, -1}, {0.35f, -1}, {1, 0}, {0.35f, 1}, {-0.35f, 1}};
        int[] mirror = {3, 2, 1, 0, 5, 4};
        for (int i = 0; i < 6; i++) {
            s[36 + i] = new float[]{0.3f + 0.1f * eye[i][0], 0.32f + 0.04f * eye[i][1]};
        }
        for (int i = 0; i < 6; i++) s[42 + i] = new float[]{1 - s[36 + mirror[i]][0], s[36 + mirror[i]][1]};
        for (int i = 0; i < 12; i++) {
            double a = Math.PI + i * Math.PI / 6;
            s[48 + i] = new float[]{(float) (0.5 + 0.16 * Math.cos(a)), (float) (0.8 + 0.06 * Math.sin(a))};
        }
        for (int i = 0; i < 8; i++) {
            double a = Math.PI + i * Math.PI / 4;
            s[60 + i] = new float[]{(float) (0.5 + 0.1 * Math.cos(a)), (float) (0.8 + 0.02 * Math.sin(a))};
        }
        return s;
    }
}
