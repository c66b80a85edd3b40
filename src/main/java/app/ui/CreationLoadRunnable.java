/*
 * Runnable that does one of two jobs on the creations screen, picked by mode. Mode 0 shows the
 * empty view when there are no items and decides whether a native ad is shown and loaded. Any
 * other mode attaches a fresh adapter over the screen's items to its list. It reads and writes the
 * activity's views and fields directly, so it must run on the main thread.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdLoader;
import app.ads2.AdManager;
import app.adapters.CreationAdapter;
import app.nativeads.NativeAdLoadCallback;
import app.adload.NativeAdLoader;

import zaldezo.selfie.photoeditor.Ads.ads.nativeAds.NativeAdView;
import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.activity.CreationActivity;


public final class CreationLoadRunnable implements Runnable {
    /**
     * Chooses the job in run: 0 for the empty-view and ad setup, any other value for the adapter
     * setup.
     */
    public final int mode;
    public final CreationActivity activity;

    public CreationLoadRunnable(CreationActivity creationActivity, int mode) {
        this.mode = mode;
        activity = creationActivity;
    }


    @Override
    public final void run() {
        final CreationActivity adHost;

        switch (mode) {
            case 0:
                final CreationActivity creationActivity = activity;
                // An empty list shows the empty view and hides the list.
                // The ad check below still runs and hides adsLayout too.
                if (creationActivity.items.size() == 0) {
                    RelativeLayout relativeLayout = creationActivity.emptyLayout;
                    relativeLayout.setVisibility(View.VISIBLE);
                    ViewGroup viewGroup = creationActivity.recyclerView;
                    viewGroup.setVisibility(View.GONE);
                }

                // The ad is wanted only with two or more items. With 0 or 1 item, with no network,
                // or with an empty fallback id, adsLayout is hidden instead.
                if (creationActivity.items.size() >= 2) {

                    if (AdManager.isNetworkAvailable(creationActivity)) {

                        if (!AdManager.fallbackAdUnitId.equals("")) {
                            RelativeLayout relativeLayout = creationActivity.adsLayout;
                            relativeLayout.setVisibility(View.VISIBLE);
                            NativeAdView nativeAdView = creationActivity.nativeAdView;
                            String fallbackAdUnitId = AdManager.fallbackAdUnitId;
                            NativeAdListener adListener = new NativeAdListener();
                            NativeAdView nativeAdView2 = nativeAdView;

                            // Sets the loading placeholder only when none exists, so a repeated
                            // run keeps the one already set.
                            if (nativeAdView2.shimmerLayout == null) {
                                nativeAdView2.setLayoutLoading(R.layout.loading_native_medium);
                            }

                            // An id of 0 means no ad layout has been chosen yet. Both the field
                            // and the view's layout are set, so the id passed to the load callback
                            // below is not 0.
                            if (nativeAdView2.customLayoutId == 0) {
                                nativeAdView2.customLayoutId = R.layout.custom_native_admod_medium_rate;
                                nativeAdView2.setLayoutCustomNativeAd(R.layout.custom_native_admod_medium_rate);
                            }

                            NativeAdLoader nativeAdLoader = NativeAdLoader.getInstance();
                            adHost = creationActivity;
                            // The callback is built from the layout id, container and placeholder
                            // as they are at this moment, so both layout steps above must come
                            // first. The activity serves as the load host.
                            AdLoader.getInstance().loadWithListener(adHost, fallbackAdUnitId, new NativeAdLoadCallback(nativeAdLoader, adListener, nativeAdView2.customLayoutId, adHost, nativeAdView2.adContainer, nativeAdView2.shimmerLayout));

                        } else {
                            RelativeLayout relativeLayout = creationActivity.adsLayout;
                            relativeLayout.setVisibility(View.GONE);
                        }

                    } else {
                        RelativeLayout relativeLayout = creationActivity.adsLayout;
                        relativeLayout.setVisibility(View.GONE);

                    }
                } else {
                    RelativeLayout relativeLayout = creationActivity.adsLayout;
                    relativeLayout.setVisibility(View.GONE);

                }
                return;
            // Any mode other than 0 builds a new adapter over the activity's items, replacing any
            // earlier one.
            default:
                final CreationActivity creationActivity2 = activity;
                creationActivity2.adapter = new CreationAdapter(creationActivity2.items, creationActivity2, creationActivity2);
                // The list scrolls vertically from top to bottom. The fixed-size flag tells the
                // list that adapter changes do not change its own size, so it can skip a relayout.
                ViewGroup viewGroup2 = creationActivity2.recyclerView;
                ((RecyclerView) viewGroup2).setAdapter(creationActivity2.adapter);
                ((RecyclerView) viewGroup2).setLayoutManager(new LinearLayoutManager(creationActivity2, RecyclerView.VERTICAL, false));
                ((RecyclerView) viewGroup2).setHasFixedSize(true);
                return;
        }
    }
}
