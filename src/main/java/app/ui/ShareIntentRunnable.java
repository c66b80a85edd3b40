/*
 * Builds and starts a share chooser for a JPEG image, with a promotional text that links to this
 * app's store page by package name. The image is attached as the Uri from the media scan when
 * there is one, and otherwise as a FileProvider Uri for the path. Both modes run the same steps.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import zaldezo.selfie.photoeditor.activity.SaveAndShareActivity;


public final class ShareIntentRunnable implements Runnable {
    /**
     * Mode does not change the result; 0 and any other value build identical intents.
     */
    public final int mode;
    public final SaveAndShareActivity activity;
    public final Uri imageUri;
    public final String imagePath;

    public ShareIntentRunnable(SaveAndShareActivity activity, Uri imageUri, String path, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.imageUri = imageUri;
        this.imagePath = path;
    }

    @Override
    public final void run() {
        final Activity host;
        final Uri imageUri;
        final String path;
        switch (this.mode) {
            case 0:
                host = activity;
                imageUri = this.imageUri;
                path = this.imagePath;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");


                // The store link ends with this app's package name, read from the host at run
                // time.
                intent.putExtra(
                        Intent.EXTRA_TEXT, "Hey, Check it out awesome  " + '\"' + "Selfie Plus Beauty Camera" + '\"' + " App, Download it with using given link " + '\n' + "https://play.google.com/store/apps/details?id=" + host.getPackageName());

                // The receiving app may read the content Uri. setFlags replaces any earlier flags.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // When the scan gave no Uri, the app's FileProvider gives one for the path instead.
                if (imageUri == null) {
                    // The authority is the package name plus .provider and must match a provider
                    // the app declares, or getUriForFile throws. The file must also lie in a path
                    // that the provider exposes.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(host, host.getPackageName() + ".provider", new File(path)));
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
                // The chooser makes the user pick the receiving app each time.
                host.startActivity(Intent.createChooser(intent, "Share image using"));
                return;
            // Same steps as mode 0, including the FileProvider fallback when the Uri is null.
            default:
                host = activity;
                imageUri = this.imageUri;
                path = this.imagePath;
                Intent intent2 = new Intent(Intent.ACTION_SEND);
                intent2.setType("image/jpeg");
                intent2.putExtra(Intent.EXTRA_SUBJECT, "");
                intent2.putExtra(
                        Intent.EXTRA_TEXT, "Hey, Check it out awesome  " + '\"' + "Selfie Plus Beauty Camera" + '\"' + " App, Download it with using given link " + '\n' + "https://play.google.com/store/apps/details?id=" + host.getPackageName());
                intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (imageUri == null) {
                    intent2.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(host, host.getPackageName() + ".provider", new File(path)));
                } else {
                    intent2.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
                host.startActivity(Intent.createChooser(intent2, "Share image using"));
                return;
        }
    }
}
