/*
 * Handles the buttons of the rating dialog and of the feedback dialog it may open, chosen by an
 * action code fixed at construction. Code 0 reads the activity's lastState, which
 * RatingStarListener sets to 1 for one to four stars and 2 for five. A value of 2 saves a Feedback
 * flag and starts the in-app review flow, and 1 replaces the rating dialog with a feedback dialog.
 * Any other code resets lastState to 0 and dismisses its dialog; the feedback dialog's Not now
 * button reuses this class with code 1 for that.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.activity.MainActivity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

import app.ads.CallbackDispatcher;

public final class RatingDialogListener implements View.OnClickListener {
  public final int action;
  public final MainActivity activity;
  public final Dialog dialog;

  public RatingDialogListener(MainActivity mainActivity, Dialog dialog, int action) {
    this.action = action;
    this.activity = mainActivity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0: {
        MainActivity host = activity;
        Dialog ratingDialog = dialog;
        // With lastState 0, meaning no star tapped since the last reset, this button neither
        // animates nor dismisses.
        int state = host.lastState;
        if (state == 2) {
          // five stars: ask for an in-app store review
          view.startAnimation(AnimationUtils.loadAnimation(host, R.anim.button_pressed));
          host.editor.putBoolean("Feedback", true);
          host.editor.apply();
          host.editor.commit();
          ratingDialog.dismiss();
          Context applicationContext = host.getApplicationContext();
          // If the application context is null, the activity itself is used to build the review
          // manager.
          Context context = applicationContext == null ? host : applicationContext;
          ReviewManager reviewManager = ReviewManagerFactory.create(context);
          Task<ReviewInfo> request = reviewManager.requestReviewFlow();
          // Only the request is made here; CallbackDispatcher gets the manager and the activity
          // and acts once the request completes.
          request.addOnCompleteListener(new CallbackDispatcher(reviewManager, host));
        } else if (state == 1) {
          // fewer stars: ask for written feedback instead
          view.startAnimation(AnimationUtils.loadAnimation(host, R.anim.button_pressed));
          ratingDialog.dismiss();
          Dialog feedbackDialog = new Dialog(host, R.style.UserDialog);
          feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          feedbackDialog.setCanceledOnTouchOutside(false);
          // Neither back nor a touch outside closes this dialog, so only code such as the Not now
          // listener dismisses it.
          feedbackDialog.setCancelable(false);
          feedbackDialog.setContentView(R.layout.dialog_feedback);
          Window window = feedbackDialog.getWindow();
          // Only the layout's own background shows.
          window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          TextView notNow = (TextView) feedbackDialog.findViewById(R.id.txt_notnow);
          TextView submit = (TextView) feedbackDialog.findViewById(R.id.txt_submit);
          EditText text = (EditText) feedbackDialog.findViewById(R.id.edit_views);
          // Every edit of the text is passed to FeedbackTextWatcher together with the submit view.
          text.addTextChangedListener(new FeedbackTextWatcher(submit, host));
          notNow.setOnClickListener(new RatingDialogListener(host, feedbackDialog, 1));
          // The submit handler receives the text field and this dialog, which it needs to read the
          // feedback and close.
          submit.setOnClickListener(new ActionClickListener(host, text, feedbackDialog));
          feedbackDialog.show();
        }
        break;
      }
      default: {
        MainActivity host = activity;
        view.startAnimation(AnimationUtils.loadAnimation(host, R.anim.button_pressed));
        // After this reset, the rating button does nothing until a star is tapped again.
        host.lastState = 0;
        dialog.dismiss();
        break;
      }
    }
  }
}
