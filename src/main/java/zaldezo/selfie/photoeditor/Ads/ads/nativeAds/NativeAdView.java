/*
 * A FrameLayout holding an empty ad container and, once setLayoutLoading is called, a shimmering
 * copy of the loading layout above it.
 */
package zaldezo.selfie.photoeditor.Ads.ads.nativeAds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * The native-ad area of the creations screen: a shimmer with the loading layout while the ad loads,
 * and the container the ad, in its custom layout, is shown in.
 */
public class NativeAdView extends FrameLayout {
    public ShimmerFrameLayout shimmerLayout;
    public final FrameLayout adContainer;
    public int customLayoutId;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adContainer = new FrameLayout(context);
        // Added first, so a shimmer added later draws on top of it.
        addView(adContainer);
    }

    /**
     * Each call adds another shimmer; nothing here removes or stops one.
     */
    public void setLayoutLoading(int layoutId) {
        shimmerLayout = new ShimmerFrameLayout(getContext());
        LayoutInflater.from(getContext()).inflate(layoutId, shimmerLayout, true);
        addView(shimmerLayout);
        shimmerLayout.startShimmer();
    }

    public void setLayoutCustomNativeAd(int layoutId) {
        // Only stored; nothing here inflates it.
        customLayoutId = layoutId;
    }
}
