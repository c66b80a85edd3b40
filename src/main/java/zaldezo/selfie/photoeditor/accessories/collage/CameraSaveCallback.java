/*
 * An ad callback that opens SaveAndShareActivity with the saved file's path once the ad step
 * completes.
 */
package zaldezo.selfie.photoeditor.accessories.collage;

import android.content.Intent;

import app.ads2.AdManager;
import zaldezo.selfie.photoeditor.activity.SaveAndShareActivity;

/** After the save's interstitial (shown or not): Save & Share with the saved path. */
public class CameraSaveCallback implements AdManager.AdCallback {
    public final EditImageActivity activity;
    public final String path;

    public CameraSaveCallback(EditImageActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onComplete() {
        // The receiving screen reads the path from the "path" extra.
        activity.startActivity(new Intent(activity, SaveAndShareActivity.class).putExtra("path", path));
    }
}
