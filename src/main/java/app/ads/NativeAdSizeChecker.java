/*
 * A Runnable that reads a native ad view's media view size, doing nothing unless the owning
 * AdLoader has a context and AdConfig.isEnabled is true. It converts 120 dp to pixels using the
 * display metrics, so at density 2.0 the threshold is 240 px, and compares the media view's width
 * against it.
 */
package app.ads;

import android.util.TypedValue;

import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads3.AdConfig;

public class NativeAdSizeChecker implements Runnable {
    public final NativeAdView adView;
    public final AdLoader owner;

    public NativeAdSizeChecker(AdLoader owner, NativeAdView adView) {
        this.owner = owner;
        this.adView = adView;
    }

    @Override
    public void run() {
        if (owner.context != null && AdConfig.isEnabled) {
            float minWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, owner.context.getResources().getDisplayMetrics());

            adView.getMediaView().getWidth();
            adView.getMediaView().getHeight();

            boolean isWidthTooSmall = adView.getMediaView().getWidth() < minWidthPx;

            if (!isWidthTooSmall) {
                adView.getMediaView().getHeight();
            }
        }
    }
}
