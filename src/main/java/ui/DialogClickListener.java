/*
 * Routes a click to one of three actions chosen by the constructor used. Type 0 leaves the beauty
 * screen: it goes back, clears the shared face landmarks, recycles the source bitmap, deletes the
 * temporary folder and dismisses the dialog. Type 1 plays a press animation on a text view and
 * finishes the activity's task affinity. Type 2 has no case label, so it falls to default and
 * reports the holder's adapter position to the folder adapter's listener.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import zaldezo.selfie.photoeditor.Ads.application.MyApplication;
import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyActivity;
import zaldezo.selfie.photoeditor.accessories.beauty.base.Landmark;
import zaldezo.selfie.photoeditor.activity.MainActivity;

import app.adapters.FolderAdapter;

import java.io.File;

import java.util.List;

public final class DialogClickListener implements View.OnClickListener {
    public final Object argument;
    public final Object target;
    /**
     * The constructors set 0, 1 or 2, and type 2 is handled by the default branch.
     */
    public final int type;

    @Override
    public final void onClick(View view) {
        switch (this.type) {

            case 0:
                BeautyActivity beautyActivity = (BeautyActivity) this.target;
                Dialog dialog = (Dialog) this.argument;
                beautyActivity.getOnBackPressedDispatcher().onBackPressed();
                // faceLandmarks is static, so clearing it empties the landmark list for every
                // BeautyActivity, not just this one.
                List<Landmark> landmarks = BeautyActivity.faceLandmarks;
                landmarks.clear();
                Bitmap bitmap = beautyActivity.sourceBitmap;
                // The null and isRecycled checks stop a second recycle. Setting the field to null
                // afterwards makes later checks skip it.
                if (bitmap != null && !bitmap.isRecycled()) {
                    Bitmap bitmapToRecycle = beautyActivity.sourceBitmap;
                    bitmapToRecycle.recycle();
                    beautyActivity.sourceBitmap = null;
                    System.gc();
                }
                File tempFolder = MyApplication.getTEMP_FOLDER_NAME();
                if (tempFolder.exists()) {
                    // The temporary folder is removed recursively, and only when it exists.
                    beautyActivity.deleteRecursively(tempFolder);
                }
                dialog.dismiss();
                break;


            default:
                FolderAdapter.FolderViewHolder folderViewHolder = (FolderAdapter.FolderViewHolder) this.argument;
                FolderAdapter folderAdapter = (FolderAdapter) this.target;
                FolderAdapter.FolderClickListener folderClickListener = folderAdapter.getListener();
                // With no listener set, the click is ignored.
                if (folderClickListener != null) {
                    folderClickListener.onFolderClicked(folderViewHolder.getAdapterPosition());
                    break;
                }

                break;

            case 1:
                TextView textView = (TextView) this.target;
                Activity mainActivity = (MainActivity) this.argument;
                textView.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.button_pressed));
                // finishAffinity closes this activity and the activities below it in the current
                // task that share its affinity.
                mainActivity.finishAffinity();
                break;
        }
    }

    public DialogClickListener(TextView textView, MainActivity mainActivity) {
        this.type = 1;
        this.target = textView;
        this.argument = mainActivity;
    }

    public DialogClickListener(BeautyActivity beautyActivity, Dialog dialog) {
        this.type = 0;
        this.target = beautyActivity;
        this.argument = dialog;
    }

    public DialogClickListener(FolderAdapter folderAdapter, FolderAdapter.FolderViewHolder folderViewHolder) {
        this.type = 2;
        this.target = folderAdapter;
        this.argument = folderViewHolder;
    }
}
