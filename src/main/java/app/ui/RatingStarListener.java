package app.ui;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.activity.MainActivity;


/**
 * One listener per star in a five-star row. Action 0 to 3 means the first to fourth star was
 * tapped; any other value means the fifth.
 */
public final class RatingStarListener implements View.OnClickListener {
  public final int action;
  public final ImageView tappedStar;
  public final MainActivity activity;
  public final TextView txtRate;
  public final ImageView imgEmoji;
  public final ImageView otherStar1;
  public final ImageView otherStar2;
  public final ImageView otherStar3;
  public final ImageView otherStar4;

  /**
   * The first ImageView is always the tapped star. The last four are the other stars in ascending
   * order, so otherStar1 to otherStar4 hold different stars per action. For example, with action 2,
   * otherStar1 is star 1, otherStar2 is star 2, otherStar3 is star 4 and otherStar4 is star 5.
   */
  public RatingStarListener(ImageView tappedStar, MainActivity mainActivity, TextView txtRate,
      ImageView imgEmoji, ImageView otherStar1, ImageView otherStar2, ImageView otherStar3,
      ImageView otherStar4, int action) {
    this.action = action;
    this.tappedStar = tappedStar;
    this.activity = mainActivity;
    this.txtRate = txtRate;
    this.imgEmoji = imgEmoji;
    this.otherStar1 = otherStar1;
    this.otherStar2 = otherStar2;
    this.otherStar3 = otherStar3;
    this.otherStar4 = otherStar4;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0: {
        tappedStar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
        // lastState 1 makes the rating dialog's button open the feedback form. Only the five-star
        // case sets 2.
        activity.lastState = 1;
        // Any rating switches the rate button to its active look.
        txtRate.setTextColor(activity.getResources().getColor(R.color.white));
        txtRate.setBackground(activity.getResources().getDrawable(R.drawable.buttondrawable1));
        // Emoji per rating: one and two stars show emoji2, three emoji3, four emoji1, five emoji5.
        imgEmoji.setImageResource(R.drawable.emoji2);
        // Stars up to the tapped one are filled and the rest cleared, so tapping a lower star
        // after a higher one lowers the rating.
        tappedStar.setImageResource(R.drawable.star_filled);
        otherStar1.setImageResource(R.drawable.star_unfilled);
        otherStar2.setImageResource(R.drawable.star_unfilled);
        otherStar3.setImageResource(R.drawable.star_unfilled);
        otherStar4.setImageResource(R.drawable.star_unfilled);
        return;
      }
      case 1:
        // Here tappedStar is the tapped second star and otherStar1 holds the first star.
        tappedStar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
        activity.lastState = 1;
        txtRate.setTextColor(activity.getResources().getColor(R.color.white));
        txtRate.setBackground(activity.getResources().getDrawable(R.drawable.buttondrawable1));
        imgEmoji.setImageResource(R.drawable.emoji2);
        // First and second stars filled, third to fifth cleared.
        otherStar1.setImageResource(R.drawable.star_filled);
        tappedStar.setImageResource(R.drawable.star_filled);
        otherStar2.setImageResource(R.drawable.star_unfilled);
        otherStar3.setImageResource(R.drawable.star_unfilled);
        otherStar4.setImageResource(R.drawable.star_unfilled);
        return;
      case 2:
        // The tapped star is the third. otherStar1 and otherStar2 hold the first and second stars.
        tappedStar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
        activity.lastState = 1;
        txtRate.setTextColor(activity.getResources().getColor(R.color.white));
        txtRate.setBackground(activity.getResources().getDrawable(R.drawable.buttondrawable1));
        imgEmoji.setImageResource(R.drawable.emoji3);
        otherStar1.setImageResource(R.drawable.star_filled);
        otherStar2.setImageResource(R.drawable.star_filled);
        tappedStar.setImageResource(R.drawable.star_filled);
        otherStar3.setImageResource(R.drawable.star_unfilled);
        otherStar4.setImageResource(R.drawable.star_unfilled);
        return;
      case 3:
        // The tapped star is the fourth. otherStar1 to otherStar3 hold the first three stars.
        tappedStar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
        activity.lastState = 1;
        txtRate.setTextColor(activity.getResources().getColor(R.color.white));
        txtRate.setBackground(activity.getResources().getDrawable(R.drawable.buttondrawable1));
        imgEmoji.setImageResource(R.drawable.emoji1);
        otherStar1.setImageResource(R.drawable.star_filled);
        otherStar2.setImageResource(R.drawable.star_filled);
        otherStar3.setImageResource(R.drawable.star_filled);
        tappedStar.setImageResource(R.drawable.star_filled);
        otherStar4.setImageResource(R.drawable.star_unfilled);
        return;
      default:
        // The tapped star is the fifth, and otherStar4 holds the fourth star.
        tappedStar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
        activity.lastState = 2;
        txtRate.setTextColor(activity.getResources().getColor(R.color.white));
        txtRate.setBackground(activity.getResources().getDrawable(R.drawable.buttondrawable1));
        imgEmoji.setImageResource(R.drawable.emoji5);
        otherStar1.setImageResource(R.drawable.star_filled);
        otherStar2.setImageResource(R.drawable.star_filled);
        otherStar3.setImageResource(R.drawable.star_filled);
        otherStar4.setImageResource(R.drawable.star_filled);
        tappedStar.setImageResource(R.drawable.star_filled);
        return;
    }
  }
}
