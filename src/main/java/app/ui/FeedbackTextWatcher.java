/*
 * Restyles the feedback dialog's submit button after every edit. With text in the field it gets
 * white text on its drawable; with an empty field it gets the start_text colour and no background.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.activity.MainActivity;

/**
 * The feedback dialog's submit button looks active once there is text to send.
 */
public final class FeedbackTextWatcher implements TextWatcher {
    public final TextView submit;
    public final MainActivity activity;

    public FeedbackTextWatcher(TextView submit, MainActivity activity) {
        this.submit = submit;
        this.activity = activity;
    }

    /**
     * Only the final text matters, so the before and during hooks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-checked on each edit, so clearing the field restores the inactive look.
        boolean active = s.length() > 0;
        submit.setTextColor(activity.getResources().getColor(active ? R.color.white : R.color.start_text));
        submit.setBackgroundResource(active ? R.drawable.buttondrawable1 : 0);
    }
}
