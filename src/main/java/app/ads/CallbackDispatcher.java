/*
 * Serves two callback roles, chosen by the kind that each constructor fixes: kinds 0 and 1 log ad
 * paid events, and kinds 3 and 4 handle an in-app review request. first and second hold the
 * constructor's two arguments as Object and are cast back in the matching switch case. A kind
 * therefore only works with the argument types its constructor accepts.
 */
package app.ads;

import android.content.Context;
import android.widget.Toast;

import zaldezo.selfie.photoeditor.activity.CreationActivity;
import zaldezo.selfie.photoeditor.activity.MainActivity;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import app.ui.ServiceTaskFactory;

public final class CallbackDispatcher implements OnPaidEventListener, OnCompleteListener<ReviewInfo> {
    /**
     * kind 0 is an interstitial paid event, 1 a banner paid event, 3 a review from
     * CreationActivity and 4 a review from MainActivity; no constructor sets 2.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public void onComplete(Task<ReviewInfo> task) {

        switch (kind) {
            // A failed review-info task ends this case silently.
            case 3: {
                ReviewManager reviewManager = (ReviewManager) first;
                final CreationActivity creationActivity = (CreationActivity) second;
                if (task.isSuccessful()) {
                    ReviewInfo result = task.getResult();
                    // launchReviewFlow needs the ReviewInfo from a successful task, so it runs
                    // only in this branch. Its completion goes to ServiceTaskFactory.REVIEW_DONE,
                    // while kind 4 uses app.ui.CallbackDispatcher.REVIEW_DONE.
                    Task<Void> launchReviewFlow = reviewManager.launchReviewFlow(creationActivity, result);
                    launchReviewFlow.addOnCompleteListener(ServiceTaskFactory.REVIEW_DONE);
                    return;
                }
                return;
            }
            // Reached by kind 4. Unlike case 3, a failed task here shows a short "Error" toast on
            // MainActivity.
            default: {

                final ReviewManager reviewManager = (ReviewManager) first;
                final MainActivity mainActivity = (MainActivity) second;
                if (task.isSuccessful()) {
                    ReviewInfo result = task.getResult();
                    Task<Void> launchReviewFlow = reviewManager.launchReviewFlow(mainActivity, result);
                    launchReviewFlow.addOnCompleteListener(app.ui.CallbackDispatcher.REVIEW_DONE);
                } else {
                    Toast.makeText(mainActivity, "Error", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Paid events for kinds 3 and 4 match no case and are ignored.
        switch (kind) {
            case 0: {
                Context context = (Context) first;
                InterstitialAd interstitialAd = (InterstitialAd) second;
                androidx.activity.AppUtils.logPaidImpression(context, adValue, interstitialAd.getAdUnitId(), interstitialAd.getResponseInfo().getMediationAdapterClassName());
                return;
            }
            case 1: {
                AdLoaderBannerListener bannerListener = (AdLoaderBannerListener) first;
                AdView adView = (AdView) second;
                // The banner path gets its context from the listener's adLoader, because this kind
                // stores no context of its own.
                androidx.activity.AppUtils.logPaidImpression(bannerListener.adLoader.context, adValue, adView.getAdUnitId(), adView.getResponseInfo().getMediationAdapterClassName());
                return;
            }
        }
    }

    public CallbackDispatcher(Context first, InterstitialAd second) {
        kind = 0;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(AdLoaderBannerListener first, AdView second) {
        kind = 1;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(ReviewManager first, CreationActivity second) {
        kind = 3;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(ReviewManager first, MainActivity second) {
        kind = 4;
        this.first = first;
        this.second = second;
    }
}
