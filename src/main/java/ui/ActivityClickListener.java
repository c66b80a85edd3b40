/*
 * Handles clicks for several screens through one listener class. Each public constructor pins a
 * type code and a target, and onClick switches on that code. Codes 0, 1, 2, 4, 5 and 9 make the
 * target activity go back. Code 3 passes the click to BeautyLipActivity.handleClick, and code 6
 * dismisses a bottom sheet. Codes 7, 8, 10 and 11 open a market details page for one entry of
 * AppConstants.appList when the network is available, and show a toast otherwise.
 */
package ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyActivity;
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyBlurActivity;
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyEyeActivity;
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyLipActivity;
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyWhiteActivity;
import zaldezo.selfie.photoeditor.activity.CreationActivity;
import zaldezo.selfie.photoeditor.extra.PlayStoreActivityMore;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ads2.AdManager;
import app.ads2.AppConstants;
import app.promo.FirstPromoFragment;
import app.promo.FourthPromoFragment;
import app.promo.SecondPromoFragment;
import app.promo.ThirdPromoFragment;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * The runtime class of target must match the class cast in the case for type. The public
     * constructors guarantee this by pairing each target class with one fixed code.
     */
    public final Object target;
    /**
     * The public constructors only ever set a code from 0 to 11, and each of these has a case.
     */
    public final int type;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Cases 0, 1 and 4 call onBackPressed on the activity itself, while cases 2, 5 and
                // 9 go through its OnBackPressedDispatcher.
                BeautyActivity beautyActivity = (BeautyActivity) this.target;
                beautyActivity.onBackPressed();
                return;

            case 1:
                BeautyBlurActivity beautyBlurActivity = (BeautyBlurActivity) this.target;
                beautyBlurActivity.onBackPressed();
                return;
            case 2:
                ComponentActivity beautyEyeActivity = (BeautyEyeActivity) this.target;
                // The dispatcher runs any enabled back callbacks registered with it before falling
                // back to the activity's default back handling.
                beautyEyeActivity.getOnBackPressedDispatcher().onBackPressed();
                return;

            case 3:
                // This is the only case that passes the clicked view on to the target.
                BeautyLipActivity.handleClick((BeautyLipActivity) this.target, view);
                return;
            case 4:
                BeautyWhiteActivity beautyWhiteActivity = (BeautyWhiteActivity) this.target;
                beautyWhiteActivity.onBackPressed();
                return;
            case 5:
                ComponentActivity creationActivity = (CreationActivity) this.target;
                creationActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 6:
                BottomSheetDialog exitDialog = (BottomSheetDialog) this.target;
                // Case 6 only dismisses the bottom sheet and starts nothing else.
                exitDialog.dismiss();
                return;
            case 7:
                // The promo cases differ only in the appList index. First uses 0, second 1,
                // third 2 and fourth 3. Case numbers follow constructor order, so fourth is case 8
                // and second is case 10.
                Fragment firstPromoFragment = (FirstPromoFragment) this.target;
                if (AdManager.isNetworkAvailable(firstPromoFragment.requireActivity())) {
                    // Any exception while building or starting the intent is dropped, so the click
                    // then does nothing. This includes an index past the end of appList or no
                    // activity to handle the URI.
                    try {
                        Uri uri = Uri.parse("market://details?id=" + AppConstants.appList.get(0).getId());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Adds the new-task flag to the intent before it is started from the
                        // fragment.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        firstPromoFragment.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                } else {
                    // requireActivity throws IllegalStateException if the fragment is not attached.
                    Toast.makeText(firstPromoFragment.getActivity(), firstPromoFragment.requireActivity().getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                }
                return;

            case 8:
                Fragment fourthPromoFragment = (FourthPromoFragment) this.target;
                // Follows the same flow as case 7, but reads the fourth entry of appList.
                if (AdManager.isNetworkAvailable(fourthPromoFragment.requireActivity())) {
                    try {
                        Uri uri = Uri.parse("market://details?id=" + AppConstants.appList.get(3).getId());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fourthPromoFragment.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                } else {
                    // The toast text comes from the R.string.internet resource and is shown for a
                    // short duration.
                    Toast.makeText(fourthPromoFragment.getActivity(), fourthPromoFragment.requireActivity().getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                }
                return;

            case 9:
                // Goes back through the dispatcher, as cases 2 and 5 do.
                ComponentActivity playStoreActivityMore = (PlayStoreActivityMore) this.target;
                playStoreActivityMore.getOnBackPressedDispatcher().onBackPressed();
                return;

            case 10:
                Fragment secondPromoFragment = (SecondPromoFragment) this.target;
                // Follows the same flow as case 7, but reads the second entry of appList.
                if (AdManager.isNetworkAvailable(secondPromoFragment.requireActivity())) {
                    try {
                        Uri uri = Uri.parse("market://details?id=" + AppConstants.appList.get(1).getId());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        secondPromoFragment.startActivity(intent);
                    } catch (Exception ignored) {

                    }
                } else {
                    Toast.makeText(secondPromoFragment.getActivity(), secondPromoFragment.requireActivity().getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                }
                return;

            case 11:
                Fragment thirdPromoFragment = (ThirdPromoFragment) this.target;
                // Follows the same flow as case 7, but reads the third entry of appList.
                if (AdManager.isNetworkAvailable(thirdPromoFragment.requireActivity())) {
                    try {
                        Uri uri = Uri.parse("market://details?id=" + AppConstants.appList.get(2).getId());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        thirdPromoFragment.startActivity(intent);
                    } catch (Exception ignored) {

                    }
                } else {
                    Toast.makeText(thirdPromoFragment.getActivity(), thirdPromoFragment.requireActivity().getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    /**
     * This private constructor is the only place target and type are assigned. Each public
     * overload forwards its argument with a fixed code, so each target class maps to exactly one
     * case.
     */
    private ActivityClickListener(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    /**
     * Codes 0 to 6 follow the constructor order for the beauty screens, the creation screen and
     * the exit dialog.
     */
    public ActivityClickListener(BeautyActivity beautyActivity) {
        this(beautyActivity, 0);
    }

    public ActivityClickListener(BeautyBlurActivity beautyBlurActivity) {
        this(beautyBlurActivity, 1);
    }

    public ActivityClickListener(BeautyEyeActivity beautyEyeActivity) {
        this(beautyEyeActivity, 2);
    }

    public ActivityClickListener(BeautyLipActivity beautyLipActivity) {
        this(beautyLipActivity, 3);
    }

    public ActivityClickListener(BeautyWhiteActivity beautyWhiteActivity) {
        this(beautyWhiteActivity, 4);
    }

    public ActivityClickListener(CreationActivity creationActivity) {
        this(creationActivity, 5);
    }

    public ActivityClickListener(BottomSheetDialog exitDialog) {
        this(exitDialog, 6);
    }

    public ActivityClickListener(FirstPromoFragment firstPromoFragment) {
        this(firstPromoFragment, 7);
    }

    public ActivityClickListener(FourthPromoFragment fourthPromoFragment) {
        this(fourthPromoFragment, 8);
    }

    /**
     * PlayStoreActivityMore takes code 9, between the fourth and second promo codes, because codes
     * follow constructor order.
     */
    public ActivityClickListener(PlayStoreActivityMore playStoreActivityMore) {
        this(playStoreActivityMore, 9);
    }

    public ActivityClickListener(SecondPromoFragment secondPromoFragment) {
        this(secondPromoFragment, 10);
    }

    public ActivityClickListener(ThirdPromoFragment thirdPromoFragment) {
        this(thirdPromoFragment, 11);
    }
}
