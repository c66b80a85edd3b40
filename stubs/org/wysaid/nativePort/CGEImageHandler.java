// Stand-in for android-gpuimage-plus's CGEImageHandler (native GL renderer, not served): computes
// on the CPU the config rules the app's filters use, in order:
//   @adjust brightness B (-1..1, added: B*255)   @adjust contrast C (about 128, C = 1 keeps)
//   @adjust saturation S (0 grey, 1 keeps)       @adjust exposure E (times 2^E)
//   @adjust hue H (degrees)                      @adjust rgb R G B (channel factors)
//   @blend MODE TEXTURE OPACITY (MODE mix|screen|multiply|overlay, TEXTURE an asset loaded through
//   CGENativeLibrary's callback and stretched over the image, OPACITY 0..100)
// The filter intensity mixes the result with the source (1 = full effect). Alpha is kept.
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.Color;

public class CGEImageHandler {
    private Bitmap source;
    private Bitmap result;
    private String config = "";
    private float intensity = 1.0f;

    public boolean initWithBitmap(Bitmap bitmap) {
        source = bitmap;
        result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        return true;
    }

    public void setFilterWithConfig(String config) {
        this.config = config == null ? "" : config;
    }

    public void setFilterIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void processFilters() {
        int w = source.getWidth(), h = source.getHeight();
        int[] src = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        int[] px = src.clone();
        // Only adjust and blend rules are computed; any other rule is skipped with no error,
        // unlike the native handler, which applies it.
        for (String rule : config.split("@")) {
            String[] a = rule.trim().split("\\s+");
            if (a.length >= 3 && a[0].equals("adjust")) {
                adjust(px, a);
            } else if (a.length >= 4 && a[0].equals("blend")) {
                blend(px, w, h, a[1], a[2], Float.parseFloat(a[3]) / 100f);
            }
        }
        if (intensity < 1.0f) {
            for (int i = 0; i < px.length; i++) {
                px[i] = mix(src[i], px[i], Math.max(0f, intensity));
            }
        }
        result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(px, 0, w, 0, 0, w, h);
    }

    public Bitmap getResultBitmap() {
        return result;
    }

    /** Frees the handler (the native renderer's image and GL memory); results handed out stay. */
    public void release() {
        source = null;
        result = null;
    }

    private static void adjust(int[] px, String[] a) {
        float v = Float.parseFloat(a[2]);
        float[] hsv = new float[3];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            switch (a[1]) {
                case "brightness":
                    r += v * 255; g += v * 255; b += v * 255;
                    break;
                case "contrast":
                    r = (r - 128) * v + 128; g = (g - 128) * v + 128; b = (b - 128) * v + 128;
                    break;
                case "saturation":
                    float l = 0.299f * r + 0.587f * g + 0.114f * b;
                    r = l + (r - l) * v; g = l + (g - l) * v; b = l + (b - l) * v;
                    break;
                case "exposure":
                    float f = (float) Math.pow(2, v);
                    r *= f; g *= f; b *= f;
                    break;
                case "hue":
                    Color.colorToHSV(c, hsv);
                    hsv[0] = ((hsv[0] + v) % 360 + 360) % 360;
                    int hc = Color.HSVToColor(hsv);
                    r = Color.red(hc); g = Color.green(hc); b = Color.blue(hc);
                    break;
                case "rgb":
                    r *= v; g *= Float.parseFloat(a[3]); b *= Float.parseFloat(a[4]);
                    break;
                // Any other adjust name returns at the first pixel and leaves the image unchanged,
                // where the native handler applies the adjustment.
                default:
                    return;
            }
            px[i] = Color.argb(Color.alpha(c), clamp(r), clamp(g), clamp(b));
        }
    }

    private static void blend(int[] px, int w, int h, String mode, String texture, float opacity) {
        Bitmap loaded = CGENativeLibrary.loadImage(texture);
        if (loaded == null) {
            return;
        }
        Bitmap tex = Bitmap.createScaledBitmap(loaded, w, h, true);
        int[] t = new int[w * h];
        tex.getPixels(t, 0, w, 0, 0, w, h);
        CGENativeLibrary.loadImageOK(loaded);
        for (int i = 0; i < px.length; i++) {
            int c = px[i], s = t[i];
            int[] o = new int[3];
            int[] cc = {Color.red(c), Color.green(c), Color.blue(c)};
            int[] sc = {Color.red(s), Color.green(s), Color.blue(s)};
            for (int k = 0; k < 3; k++) {
                int x = cc[k], y = sc[k];
                switch (mode) {
                    case "screen": o[k] = 255 - (255 - x) * (255 - y) / 255; break;
                    case "multiply": o[k] = x * y / 255; break;
                    case "overlay": o[k] = x < 128 ? 2 * x * y / 255 : 255 - 2 * (255 - x) * (255 - y) / 255; break;
                    // Every other mode name falls back to mix here, unlike the native handler,
                    // which has a formula for each of its many modes.
                    default: o[k] = y;
                }
            }
            int blended = Color.argb(Color.alpha(c), o[0], o[1], o[2]);
            px[i] = mix(c, blended, opacity * Color.alpha(s) / 255f);
        }
    }

    private static int mix(int from, int to, float t) {
        return Color.argb(Color.alpha(from),
                clamp(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                clamp(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                clamp(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
