/*
 * Runs preset filter configs through a CGE image handler and adds two image effects written in
 * plain Java. applyFilter makes a fresh handler per call, loads the bitmap, sets config and
 * intensity, and returns the processed result. createFilterPreviews calls it once per preset to
 * build thumbnails. blur runs separable box passes over an ARGB int array, and mosaic pixelates by
 * shrinking and then enlarging.
 */
package filters;

import android.graphics.Bitmap;

import org.wysaid.nativePort.CGEImageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's filter presets (CGE configs) and the blur and mosaic helpers. The collage uses the
 * same presets.
 */
public class FilterUtils {
    /**
     * A display name together with the CGE config that produces it.
     */
    public static class FilterPreset {
        public final String name;
        public final String config;

        public FilterPreset(String name, String config) {
            this.name = name;
            this.config = config;
        }
    }

    /**
     * Thumbnails appear in this order, and previews are built in it.
     */
    public static final FilterPreset[] FILTER_PRESETS = {
            new FilterPreset("Original", ""),
            new FilterPreset("Bright", "@adjust brightness 0.15 @adjust contrast 1.1"),
            new FilterPreset("Vivid", "@adjust saturation 1.6 @adjust contrast 1.2"),
            new FilterPreset("Mono", "@adjust saturation 0"),
            new FilterPreset("Warm", "@adjust rgb 1.15 1.0 0.8"),
            new FilterPreset("Cool", "@adjust rgb 0.8 1.0 1.15"),
            new FilterPreset("Fade", "@adjust contrast 0.7 @adjust saturation 0.6"),
            new FilterPreset("Dark", "@adjust exposure -0.7"),
    };

    /** Textures under assets/overlay/, blended over the photo. */
    public static final FilterPreset[] OVERLAY_PRESETS = {
            new FilterPreset("Light", "@blend screen overlay/light.png 100"),
            new FilterPreset("Sunset", "@blend overlay overlay/sunset.png 100"),
            new FilterPreset("Shade", "@blend multiply overlay/shade.png 100"),
            new FilterPreset("Frame", "@blend mix overlay/frame.png 100"),
    };

    public static Bitmap applyFilter(Bitmap bitmap, String config) {
        // Full intensity: the config's effect is applied without mixing in the source.
        return applyFilter(bitmap, config, 1.0f);
    }

    /** The config's result mixed with the source at the given intensity (1 = full effect). */
    public static Bitmap applyFilter(Bitmap bitmap, String config, float intensity) {
        // Each call gets a new handler, so calls share no filter state.
        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(bitmap);
        handler.setFilterWithConfig(config);
        handler.setFilterIntensity(intensity);
        handler.processFilters();
        return handler.getResultBitmap();
    }

    /** One preview per FILTER_PRESETS entry, in that order. */
    public static List<Bitmap> createFilterPreviews(Bitmap bitmap) {
        List<Bitmap> previews = new ArrayList<>();
        for (FilterPreset preset : FILTER_PRESETS) {
            previews.add(applyFilter(bitmap, preset.config));
        }
        return previews;
    }

    /** Box blur of the given radius in pixels, two passes each way (close to a Gaussian). */
    public static Bitmap blur(Bitmap bitmap, float radius) {
        // The radius is rounded and held at 1 or more. A radius of 0.3 still blurs over a 3-pixel
        // window, and 2.6 becomes 3, a 7-pixel window.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), r = Math.max(1, Math.round(radius));
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            // For rows, n = w pixels lie 1 apart and the h lines are w apart.
            px = boxBlur(px, w, h, r, 1, w);
            // For columns the roles swap: n = h pixels lie w apart and the w lines are 1 apart.
            px = boxBlur(px, h, w, r, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    // Averages each line of n pixels (step apart, lines lineStep apart) over a window of 2r+1.
    private static int[] boxBlur(int[] in, int n, int lines, int r, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                // Channels are summed separately.
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                // Near the ends the window is cut to the image and count shrinks, so only real
                // pixels are averaged. With r = 2, pixel 0 averages pixels 0 to 2.
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                    int c = in[base + k * step];
                    // Alpha uses an unsigned shift, so an opaque pixel adds 255 and not -1.
                    a += c >>> 24; red += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
                    count++;
                }
                // Integer division rounds each average down before the channels are packed back
                // into ARGB.
                out[base + i * step] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        return out;
    }

    /** Pixelates the image into square cells of about 1/40 of its longer side. */
    public static Bitmap mosaic(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // A cell is a fortieth of the longer side, but at least 2. A 4000 by 3000 image gives 100;
        // a 60 by 40 image gives 2.
        int cell = Math.max(2, Math.max(w, h) / 40);
        // Filtered shrinking blends each cell into one pixel, with at least 1 pixel each way; 4000
        // by 3000 becomes 40 by 30.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / cell), Math.max(1, h / cell), true);
        // Enlarging without filtering keeps each small pixel as a hard-edged block.
        return Bitmap.createScaledBitmap(small, w, h, false);
    }
}
