/*
 * Pairs a loaded native ad with the layout resource it is inflated from;
 * NativeAdLoader.showNativeAd casts that layout's root to NativeAdView.
 */
package admodel;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A loaded native ad and the layout it is shown in.
 */
public class NativeAdWrapper {
    public final int layoutId;
    public final NativeAd nativeAd;

    public NativeAdWrapper(int layoutId, NativeAd nativeAd) {
        this.layoutId = layoutId;
        this.nativeAd = nativeAd;
    }
}
