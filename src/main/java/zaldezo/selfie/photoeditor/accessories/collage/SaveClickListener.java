/*
 * A save button handler that starts a fresh SaveImageTask on the activity on every click.
 */
package zaldezo.selfie.photoeditor.accessories.collage;

import android.view.View;

/** The editor's save button: merges, writes and shares the image. */
public class SaveClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public SaveClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An AsyncTask can run only once, so each click needs a new instance. The inner-class
        // syntax ties it to the activity.
        activity.new SaveImageTask().execute();
    }
}
