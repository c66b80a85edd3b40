/*
 * Handles both feedback-screen buttons with one class, told apart by action: 0 goes back, and any
 * other value sends.
 */
package promo;

import android.view.View;
import android.widget.Toast;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.extra.FeedBackActivity;

import app.promo.FeedbackRequest;
import httpkit.QueueFactory;

/**
 * The feedback screen's buttons: 0 goes back; 1 sends the feedback, once there is some, and
 * closes the screen.
 */
public final class FeedBackClickListener implements View.OnClickListener {
    public final FeedBackActivity activity;
    public final int action;

    public FeedBackClickListener(FeedBackActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            activity.onBackPressed();
        } else if (activity.getSuggestionEditText().getText().toString().trim().isEmpty()) {
            Toast.makeText(activity, R.string.comment, Toast.LENGTH_SHORT).show();
        } else {
            // Each send makes a new request queue, and the empty handlers ignore the outcome; the
            // screen finishes straight away without waiting for it.
            QueueFactory.newRequestQueue(activity).add(new FeedbackRequest(activity, response -> { }, error -> { }));
            Toast.makeText(activity, R.string.feedback, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
