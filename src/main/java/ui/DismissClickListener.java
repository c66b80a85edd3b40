package ui;

import android.app.Dialog;
import android.view.View;

import zaldezo.selfie.photoeditor.accessories.beauty.BeautyActivity;
import zaldezo.selfie.photoeditor.accessories.beauty.base.Landmark;
import zaldezo.selfie.photoeditor.activity.SaveAndShareActivity;

import java.util.List;


/**
 * Both branches dismiss the same dialog. The type changes only the name string passed before the
 * dismissal.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int type;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0 -> {
                Dialog dialog = this.dialog;
                List<Landmark> list = BeautyActivity.faceLandmarks;
                dialog.dismiss();
            }

            default -> {
                Dialog dialog = this.dialog;
                int flag = SaveAndShareActivity.UNUSED_FLAG;
                dialog.dismiss();
            }
        }
    }

    public DismissClickListener(Dialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }
}
