/*
 * Click handler for the gallery screen, with two behaviours chosen by mode: mode 0 goes back, and
 * any other mode treats the click as the done button. Done checks that the cached image decodes as
 * a bitmap. It then records the image's file Uri and a fixed crop output path on the activity and
 * starts the uCrop screen for a result. An image that does not decode shows an error toast
 * instead. The crop result returns to the activity under UCrop.REQUEST_CROP.
 */
package app.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.activity.GalleryActivity;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import es.dmoral.toasty.Toasty;


import java.io.File;

public final class GalleryClickListener implements View.OnClickListener {
    /**
     * 0 means back; any other value means done.
     */
    public final int mode;
    public final GalleryActivity gallery;

    public GalleryClickListener(GalleryActivity galleryActivity, int mode) {
        this.mode = mode;
        this.gallery = galleryActivity;
    }


    @Override
    public final void onClick(View view) {
        final GalleryActivity galleryActivity;
        GalleryActivity galleryActivity2;
        final GalleryActivity doneHost;
        int textColor;

        switch (mode) {
            case 0:
                final GalleryActivity backHost = gallery;
                backHost.onBackPressed();
                return;
            default:
                GalleryActivity galleryActivity3 = gallery;
                doneHost = galleryActivity3;
                TextView doneButton = doneHost.doneButton;
                // The button plays its press animation and is then hidden. It stays hidden even if
                // decoding or cropping fails below.
                doneButton.startAnimation(AnimationUtils.loadAnimation(doneHost, R.anim.button_pressed));
                doneButton.setVisibility(View.GONE);
                String cachedPath = doneHost.cachedPath;
                // Decoding the whole file is the validity test: a missing or non-image file gives
                // null and goes to the error branch.
                if (BitmapFactory.decodeFile(cachedPath) != null) {
                    String selectedPath = cachedPath;
                    galleryActivity = doneHost;
                    galleryActivity.outputUri = Uri.parse("file://" + selectedPath);


                    // Crops go in a folder under the app's private files directory.
                    String cropFolderPath = galleryActivity.getFilesDir().getAbsolutePath() + File.separator + "cropedimag";


                    File cropFolder = new File(cropFolderPath);

                    // The result of mkdirs is ignored; the exists check below decides whether the
                    // output path is set.
                    if (!cropFolder.exists()) {
                        cropFolder.mkdirs();
                    }

                    // If the folder is still missing, outputPath keeps whatever value it held
                    // before.
                    if (cropFolder.exists()) {
                        String name = "cropimage.jpg";
                        // The file name is fixed, so each crop writes over the previous one.
                        galleryActivity.outputPath = new File(cropFolder.getAbsolutePath(), name).getAbsolutePath();
                    }


                    Uri uri = galleryActivity.outputUri;
                    String outputPath = galleryActivity.outputPath;


                    // An explicit intent to UCropActivity carries the input and output Uris in its
                    // extras. The result comes back to the activity with request code
                    // UCrop.REQUEST_CROP.
                    try {
                        Uri outputUri = Uri.parse(outputPath);

                        Intent cropIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(UCrop.EXTRA_INPUT_URI, uri);
                        bundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, outputUri);
                        cropIntent.setClass(galleryActivity, UCropActivity.class);

                        cropIntent.putExtras(bundle);
                        galleryActivity.startActivityForResult(cropIntent, UCrop.REQUEST_CROP);
                    } catch (Exception cropError) {
                        // Any exception while building or starting the crop intent ends in a short
                        // retry toast.
                        Toast.makeText(galleryActivity, galleryActivity.getResources().getString(R.string.please_try), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    galleryActivity2 = doneHost;
                    // The error toast shows an icon, uses textsetcolortoast1 as its tint and has
                    // white text; the last two flags turn the icon and the tint on.
                    textColor = R.color.white;
                    String message = galleryActivity2.getResources().getString(R.string.invalid_images);
                    Toasty.custom(galleryActivity2, message, AppCompatResources.getDrawable(galleryActivity2, R.drawable.ic_baseline_highlight_off), ContextCompat.getColor(galleryActivity2, R.color.textsetcolortoast1), ContextCompat.getColor(galleryActivity2, textColor), 1500, true, true).show();
                    return;
                }


        }
    }
}
