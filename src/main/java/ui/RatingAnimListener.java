/*
 * Reacts only to the end of the animation, since AnimatorListenerAdapter leaves the other
 * callbacks empty. It sets the Lottie view to GONE, so it gives up its space, and makes the star
 * row visible.
 */
package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The rating dialog's animation gives way to the row of stars when it ends.
 */
public final class RatingAnimListener extends AnimatorListenerAdapter {
    public final LinearLayout rateStar;
    public final LottieAnimationView animationView;

    public RatingAnimListener(LinearLayout rateStar, LottieAnimationView animationView) {
        this.rateStar = rateStar;
        this.animationView = animationView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animationView.setVisibility(View.GONE);
        rateStar.setVisibility(View.VISIBLE);
    }
}
