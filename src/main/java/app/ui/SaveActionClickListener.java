/*
 * Click handler for the save-and-share screen, whose action code picks one of five jobs. 0 opens a
 * preview dialog of the saved image. 1 and 3 hand the image path to the media scanner and then to
 * a share chooser. 2 shows an interstitial before going home, and any other value goes back. The
 * share flows continue through ScanCompletionListener and ShareIntentRunnable.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import app.ads2.AdManager;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.activity.MainActivity;
import zaldezo.selfie.photoeditor.activity.SaveAndShareActivity;


import ui.DismissClickListener;

public final class SaveActionClickListener implements View.OnClickListener {
    public final int action;
    public final SaveAndShareActivity activity;

    public SaveActionClickListener(SaveAndShareActivity saveAndShareActivity, int action) {
        this.action = action;
        activity = saveAndShareActivity;
    }


    @Override
    public final void onClick(View view) {
        final SaveAndShareActivity activity1;
        Dialog dialog;
        ImageView imageView;
        ImageView imageView2;
        switch (action) {
            case 0:
                final SaveAndShareActivity activity2 = activity;
                // The dialog uses the UserDialog1 style and is cancelable, so the back key can
                // close it.
                dialog = new Dialog(activity2, R.style.UserDialog1);
                // The no-title feature must be requested before setContentView, or the call throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.imageopen);
                imageView = dialog.findViewById(R.id.finalimageopen);
                imageView2 = dialog.findViewById(R.id.imagecancel);
                // Glide ties the load to the activity's lifecycle and fills the preview from
                // imageFile.
                com.bumptech.glide.Glide.with(activity2)
                        .asDrawable()
                        .load(activity2.imageFile)
                        .into(imageView);

                // The close icon dismisses the dialog.
                imageView2.setOnClickListener(new DismissClickListener(dialog, 1));
                dialog.show();
                return;
            case 1:
                final SaveAndShareActivity activity3 = activity;
                // scanFile takes an array of paths. The null mime types let the scanner go by the
                // file extension.
                String[] strArr = new String[1];
                String str = activity3.imagePath;
                strArr[0] = str;
                // Scan mode 0 leads to ShareIntentRunnable mode 0. Action 3 below passes mode 1,
                // and both modes build the same share chooser.
                MediaScannerConnection.scanFile(activity3, strArr, null, new ScanCompletionListener(activity3, 0));
                return;
            case 2:
                final SaveAndShareActivity activity4 = activity;
                Intent intentForBackHome = new Intent(activity4, MainActivity.class);

                // When the home ad has been shown, the second native ad is cleared before leaving.
                if (AdManager.isHomeAdShown) {
                    AdManager.nativeAdSecond = null;
                }
                // The home screen is started by LaunchIntentCallback when AdManager calls
                // onComplete.
                AdManager.showInterstitial(activity4, "ca-app-pub-0000000000000000/0000000000", new LaunchIntentCallback(activity4, intentForBackHome));
                return;
            case 3:
                activity1 = activity;
                String[] strArr2 = new String[1];
                String str2 = activity1.imagePath;
                strArr2[0] = str2;
                MediaScannerConnection.scanFile(activity1, strArr2, null, new ScanCompletionListener(activity1, 1));
                return;
            default:
                // Any other action goes through the back dispatcher, so registered back callbacks
                // get the press first.
                final ComponentActivity this_back = activity;
                this_back.getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
