package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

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
        ImageView clickedStar = tappedStar;
        MainActivity host = activity;
        TextView rateButton = txtRate;
        ImageView emoji = imgEmoji;
        ImageView secondStar = otherStar1;
        ImageView thirdStar = otherStar2;
        ImageView fourthStar = otherStar3;
        ImageView fifthStar = otherStar4;
        // Each view must be non-null. The first failing check throws before any view changes.
        Intrinsics.checkNotNullParameter(clickedStar, "$star_1");
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(rateButton, "$btn_rate");
        Intrinsics.checkNotNullParameter(emoji, "$imgEmoji");
        Intrinsics.checkNotNullParameter(secondStar, "$star_2");
        Intrinsics.checkNotNullParameter(thirdStar, "$star_3");
        Intrinsics.checkNotNullParameter(fourthStar, "$star_4");
        Intrinsics.checkNotNullParameter(fifthStar, "$star_5");
        clickedStar.startAnimation(AnimationUtils.loadAnimation(host, R.anim.button_pressed));
        // lastState 1 makes the rating dialog's button open the feedback form. Only the five-star
        // case sets 2.
        host.lastState = 1;
        // Any rating switches the rate button to its active look.
        rateButton.setTextColor(host.getResources().getColor(R.color.white));
        rateButton.setBackground(host.getResources().getDrawable(R.drawable.buttondrawable1));
        // Emoji per rating: one and two stars show emoji2, three emoji3, four emoji1, five emoji5.
        emoji.setImageResource(R.drawable.emoji2);
        // Stars up to the tapped one are filled and the rest cleared, so tapping a lower star
        // after a higher one lowers the rating.
        clickedStar.setImageResource(R.drawable.star_filled);
        secondStar.setImageResource(R.drawable.star_unfilled);
        thirdStar.setImageResource(R.drawable.star_unfilled);
        fourthStar.setImageResource(R.drawable.star_unfilled);
        fifthStar.setImageResource(R.drawable.star_unfilled);
        return;
      }
      case 1:
        ImageView imageView = tappedStar;
        MainActivity mainActivity = activity;
        TextView textView = txtRate;
        ImageView imageView2 = imgEmoji;
        ImageView imageView3 = otherStar1;
        ImageView imageView4 = otherStar2;
        ImageView imageView5 = otherStar3;
        // Here tappedStar is the tapped second star and otherStar1 holds the first star.
        Intrinsics.checkNotNullParameter(imageView, "$star_2");
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(textView, "$btn_rate");
        Intrinsics.checkNotNullParameter(imageView2, "$imgEmoji");
        Intrinsics.checkNotNullParameter(imageView3, "$star_1");
        Intrinsics.checkNotNullParameter(imageView4, "$star_3");
        Intrinsics.checkNotNullParameter(imageView5, "$star_4");
        Intrinsics.checkNotNullParameter(otherStar4, "$star_5");
        Activity host = mainActivity;
        imageView.startAnimation(AnimationUtils.loadAnimation(host, R.anim.button_pressed));
        ((MainActivity) host).lastState = 1;
        textView.setTextColor(host.getResources().getColor(R.color.white));
        textView.setBackground(host.getResources().getDrawable(R.drawable.buttondrawable1));
        imageView2.setImageResource(R.drawable.emoji2);
        // First and second stars filled, third to fifth cleared.
        imageView3.setImageResource(R.drawable.star_filled);
        imageView.setImageResource(R.drawable.star_filled);
        imageView4.setImageResource(R.drawable.star_unfilled);
        imageView5.setImageResource(R.drawable.star_unfilled);
        otherStar4.setImageResource(R.drawable.star_unfilled);
        return;
      case 2:
        ImageView imageView6 = tappedStar;
        MainActivity mainActivity2 = activity;
        TextView textView2 = txtRate;
        ImageView imageView7 = imgEmoji;
        ImageView imageView8 = otherStar1;
        ImageView imageView9 = otherStar2;
        ImageView imageView10 = otherStar3;
        // The tapped star is the third. otherStar1 and otherStar2 hold the first and second stars.
        Intrinsics.checkNotNullParameter(imageView6, "$star_3");
        Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
        Intrinsics.checkNotNullParameter(textView2, "$btn_rate");
        Intrinsics.checkNotNullParameter(imageView7, "$imgEmoji");
        Intrinsics.checkNotNullParameter(imageView8, "$star_1");
        Intrinsics.checkNotNullParameter(imageView9, "$star_2");
        Intrinsics.checkNotNullParameter(imageView10, "$star_4");
        Intrinsics.checkNotNullParameter(otherStar4, "$star_5");
        imageView6.startAnimation(AnimationUtils.loadAnimation(mainActivity2, R.anim.button_pressed));
        ((MainActivity) mainActivity2).lastState = 1;
        textView2.setTextColor(mainActivity2.getResources().getColor(R.color.white));
        textView2.setBackground(mainActivity2.getResources().getDrawable(R.drawable.buttondrawable1));
        imageView7.setImageResource(R.drawable.emoji3);
        imageView8.setImageResource(R.drawable.star_filled);
        imageView9.setImageResource(R.drawable.star_filled);
        imageView6.setImageResource(R.drawable.star_filled);
        imageView10.setImageResource(R.drawable.star_unfilled);
        otherStar4.setImageResource(R.drawable.star_unfilled);
        return;
      case 3:
        MainActivity mainActivity3 = activity;
        ImageView imageView11 = tappedStar;
        TextView textView3 = txtRate;
        ImageView imageView12 = imgEmoji;
        ImageView imageView13 = otherStar1;
        ImageView imageView14 = otherStar2;
        ImageView imageView15 = otherStar3;
        // The tapped star is the fourth. otherStar1 to otherStar3 hold the first three stars.
        Intrinsics.checkNotNullParameter(imageView11, "$star_4");
        Intrinsics.checkNotNullParameter(mainActivity3, "this$0");
        Intrinsics.checkNotNullParameter(textView3, "$btn_rate");
        Intrinsics.checkNotNullParameter(imageView12, "$imgEmoji");
        Intrinsics.checkNotNullParameter(imageView13, "$star_1");
        Intrinsics.checkNotNullParameter(imageView14, "$star_2");
        Intrinsics.checkNotNullParameter(imageView15, "$star_3");
        Intrinsics.checkNotNullParameter(otherStar4, "$star_5");
        Activity activity2 = mainActivity3;
        imageView11.startAnimation(AnimationUtils.loadAnimation(activity2, R.anim.button_pressed));
        ((MainActivity) activity2).lastState = 1;
        textView3.setTextColor(mainActivity3.getResources().getColor(R.color.white));
        textView3.setBackground(mainActivity3.getResources().getDrawable(R.drawable.buttondrawable1));
        imageView12.setImageResource(R.drawable.emoji1);
        imageView13.setImageResource(R.drawable.star_filled);
        imageView14.setImageResource(R.drawable.star_filled);
        imageView15.setImageResource(R.drawable.star_filled);
        imageView11.setImageResource(R.drawable.star_filled);
        otherStar4.setImageResource(R.drawable.star_unfilled);
        return;
      default:
        ImageView imageView16 = tappedStar;
        MainActivity mainActivity4 = activity;
        TextView textView4 = txtRate;
        ImageView imageView17 = imgEmoji;
        ImageView imageView18 = otherStar1;
        ImageView imageView19 = otherStar2;
        ImageView imageView20 = otherStar3;
        // The tapped star is the fifth, and otherStar4 holds the fourth star.
        Intrinsics.checkNotNullParameter(imageView16, "$star_5");
        Intrinsics.checkNotNullParameter(mainActivity4, "this$0");
        Intrinsics.checkNotNullParameter(textView4, "$btn_rate");
        Intrinsics.checkNotNullParameter(imageView17, "$imgEmoji");
        Intrinsics.checkNotNullParameter(imageView18, "$star_1");
        Intrinsics.checkNotNullParameter(imageView19, "$star_2");
        Intrinsics.checkNotNullParameter(imageView20, "$star_3");
        Intrinsics.checkNotNullParameter(otherStar4, "$star_4");
        imageView16.startAnimation(AnimationUtils.loadAnimation(mainActivity4, R.anim.button_pressed));
        ((MainActivity) mainActivity4).lastState = 2;
        textView4.setTextColor(mainActivity4.getResources().getColor(R.color.white));
        textView4.setBackground(mainActivity4.getResources().getDrawable(R.drawable.buttondrawable1));
        imageView17.setImageResource(R.drawable.emoji5);
        imageView18.setImageResource(R.drawable.star_filled);
        imageView19.setImageResource(R.drawable.star_filled);
        imageView20.setImageResource(R.drawable.star_filled);
        otherStar4.setImageResource(R.drawable.star_filled);
        imageView16.setImageResource(R.drawable.star_filled);
        return;
    }
  }
}
