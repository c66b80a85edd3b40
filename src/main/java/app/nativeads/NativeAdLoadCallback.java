/*
 * NativeAdLoader.loadNativeAd creates one for each frame and shimmer pair. On success it has the
 * loader inflate and show the ad; on failure it clears and hides both views itself. Either way the
 * wrapped listener is told afterwards.
 */
package app.nativeads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import admodel.NativeAdWrapper;
import app.adload.NativeAdLoader;
import callbacks.AdCallback;

/**
 * Fills a native-ad area when its load ends: the ad, in the given layout, replaces the shimmer; on
 * a failed load both are hidden. The listener hears of each.
 */
public class NativeAdLoadCallback extends AdCallback {
    private final NativeAdLoader loader;
    private final AdCallback listener;
    private final int layoutId;
    private final Activity activity;
    private final FrameLayout adFrame;
    private final ShimmerFrameLayout shimmer;

    public NativeAdLoadCallback(NativeAdLoader loader, AdCallback listener, int layoutId, Activity activity,
                                FrameLayout adFrame, ShimmerFrameLayout shimmer) {
        this.loader = loader;
        this.listener = listener;
        this.layoutId = layoutId;
        this.activity = activity;
        this.adFrame = adFrame;
        this.shimmer = shimmer;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The frame is filled before the listener hears of the ad, so listener code already finds
        // the ad on screen.
        loader.showNativeAd(activity, new NativeAdWrapper(layoutId, nativeAd), adFrame, shimmer);
        listener.onNativeAdLoaded(nativeAd);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
        // removeAllViews drops any earlier ad, so a failed reload leaves no stale ad in the hidden
        // frame.
        adFrame.removeAllViews();
        adFrame.setVisibility(View.GONE);
        listener.onAdFailedToLoad(loadAdError);
    }
}
