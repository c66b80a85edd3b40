// Stand-in for GPUImage's single-value adjustment filters (obfuscated and merged as yb.e_2, the
// int naming the filter; GPU renderer), computed on the CPU. Only brightness (0), the one the
// whitening asks for, is done: rgb + value * 255 per channel, capped, alpha kept.
package yb;

import android.graphics.Bitmap;

public class e_2 extends GPUImageFilter {
    private final float value;
    private final int type;

    public e_2() {
        this(0f, 0);
    }

    public e_2(float value, int type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        if (type != 0) throw new UnsupportedOperationException("filter " + type);
        int w = bitmap.getWidth(), h = bitmap.getHeight(), add = Math.round(value * 255);
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int i = 0; i < pix.length; i++) {
            int c = pix[i];
            int r = Math.min(255, Math.max(0, ((c >> 16) & 255) + add));
            int g = Math.min(255, Math.max(0, ((c >> 8) & 255) + add));
            int b = Math.min(255, Math.max(0, (c & 255) + add));
            pix[i] = (c & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
        return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }
}
