package ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog given: the back dialog (type 0) or the image-open dialog (any other type);
 * both branches do the same.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int type;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0 -> {
                Dialog dialog = this.dialog;
                dialog.dismiss();
            }

            default -> {
                Dialog dialog = this.dialog;
                dialog.dismiss();
            }
        }
    }

    public DismissClickListener(Dialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }
}
