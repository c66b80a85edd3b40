package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import zaldezo.selfie.photoeditor.activity.SaveAndShareActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both modes build the same share intent; mode only records which caller posted it.
 */
public final class ShareIntentRunnable implements Runnable {
    public final int mode;
    public final SaveAndShareActivity activity;
    public final Uri imageUri;
    public final String imagePath;

    public ShareIntentRunnable(SaveAndShareActivity activity, Uri imageuri, String path, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.imageUri = imageuri;
        this.imagePath = path;
    }

    @Override
    public final void run() {
        final Activity this_activity;
        final Uri imageUri;
        final String imagetextnameString;
        switch (this.mode) {
            case 0:
                this_activity = activity;
                imageUri = this.imageUri;
                imagetextnameString = this.imagePath;
                int flag0 = SaveAndShareActivity.UNUSED_FLAG;
                Intrinsics.checkNotNullParameter(this_activity, "this$0");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                // The subject is set but left empty; EXTRA_TEXT below carries the message.
                intent.putExtra(Intent.EXTRA_SUBJECT, "");


                intent.putExtra(
                        Intent.EXTRA_TEXT, "Hey, Check it out awesome  " + '\"' + "Selfie Plus Beauty Camera" + '\"' + " App, Download it with using given link " + '\n' + "https://play.google.com/store/apps/details?id=" + this_activity.getPackageName());

                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
                // content Uri. setFlags replaces any earlier flags.
                intent.setFlags(1);
                // When the scan gave no Uri, the app's FileProvider gives one for the path instead.
                if (imageUri == null) {
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this_activity, this_activity.getPackageName() + ".provider", new File(imagetextnameString)));
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
                // The chooser makes the user pick the target app every time.
                this_activity.startActivity(Intent.createChooser(intent, "Share image using"));
                return;
            default:
                this_activity = activity;
                imageUri = this.imageUri;
                imagetextnameString = this.imagePath;
                int flag1 = SaveAndShareActivity.UNUSED_FLAG;
                Intrinsics.checkNotNullParameter(this_activity, "this$0");
                Intent intent2 = new Intent(Intent.ACTION_SEND);
                intent2.setType("image/jpeg");
                intent2.putExtra(Intent.EXTRA_SUBJECT, "");
                intent2.putExtra(
                        Intent.EXTRA_TEXT, "Hey, Check it out awesome  " + '\"' + "Selfie Plus Beauty Camera" + '\"' + " App, Download it with using given link " + '\n' + "https://play.google.com/store/apps/details?id=" + this_activity.getPackageName());
                intent2.setFlags(1);
                if (imageUri == null) {
                    intent2.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this_activity, this_activity.getPackageName() + ".provider", new File(imagetextnameString)));
                } else {
                    intent2.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
                this_activity.startActivity(Intent.createChooser(intent2, "Share image using"));
                return;
        }
    }
}
