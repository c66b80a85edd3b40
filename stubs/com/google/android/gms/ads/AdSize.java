// Stand-in for the Google Mobile Ads SDK (an ad service, not served): no ad ever loads, as with no
// network; every load ends in its failure callback with a no-fill LoadAdError, and nothing is shown.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
