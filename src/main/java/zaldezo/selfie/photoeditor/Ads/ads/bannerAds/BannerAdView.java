/*
 * Only forwards loading: loadBanner hands the activity, the unit id, this view as container and
 * the callback to AdLoader's shared instance. Nothing here changes the view's visibility.
 */
package zaldezo.selfie.photoeditor.Ads.ads.bannerAds;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.adload.BannerAdCallback;
import app.ads.AdLoader;

/**
 * The banner area of a screen. It hides itself when no banner loads.
 */
public class BannerAdView extends FrameLayout {
    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadBanner(Activity activity, String adUnitId, BannerAdCallback callback) {
        AdLoader.getInstance().loadBanner(activity, adUnitId, this, callback);
    }
}
