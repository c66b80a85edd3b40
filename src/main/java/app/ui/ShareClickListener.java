/*
 * Click handler for three share buttons on the save-and-share screen. The mode picks the target
 * package. The installed flag, fixed when the listener was built, decides whether the image at
 * imagePath is sent to that package through shareToApp or a not-installed toast is shown.
 */
package app.ui;

import android.view.View;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.activity.SaveAndShareActivity;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import es.dmoral.toasty.Toasty;

public final class ShareClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Set by the caller at construction, so installing or removing the target app later does not
     * change it.
     */
    public final boolean installed;
    public final SaveAndShareActivity activity;

    public ShareClickListener(boolean installed, SaveAndShareActivity saveAndShareActivity, int mode) {
        this.mode = mode;
        this.installed = installed;
        this.activity = saveAndShareActivity;
    }


    @Override
    public final void onClick(View view) {
        // Modes 0, 1 and any other value each map to their own package name and message; otherwise
        // the three branches are the same.
        switch (mode) {
            case 0:
                final boolean facebookInstalled = installed;
                final SaveAndShareActivity this_facebook = activity;
                if (facebookInstalled) {
                    // imagePath is read at click time, so a later change to it is picked up.
                    this_facebook.shareToApp(this_facebook, "com.facebook.katana", this_facebook.imagePath);
                    return;
                } else {
                    // The toast shows an error icon, uses the textsetcolortoast1 tint and has
                    // white text.
                    Toasty.custom(this_facebook, "Facebook not installed", AppCompatResources.getDrawable(this_facebook, R.drawable.ic_baseline_highlight_off), ContextCompat.getColor(this_facebook, R.color.textsetcolortoast1), ContextCompat.getColor(this_facebook, R.color.white), 1500, true, true).show();
                    return;
                }

            case 1:
                final boolean whatsappInstalled = installed;
                final SaveAndShareActivity this_whatsapp = activity;
                if (whatsappInstalled) {
                    this_whatsapp.shareToApp(this_whatsapp, "com.whatsapp", this_whatsapp.imagePath);
                    return;
                } else {
                    // The same toast as above, with this branch's message.
                    Toasty.custom(this_whatsapp, "Whatsapp not installed", AppCompatResources.getDrawable(this_whatsapp, R.drawable.ic_baseline_highlight_off), ContextCompat.getColor(this_whatsapp, R.color.textsetcolortoast1), ContextCompat.getColor(this_whatsapp, R.color.white), 1500, true, true).show();
                    return;
                }

            default:
                final boolean instagramInstalled = installed;
                final SaveAndShareActivity this_instagram = activity;
                if (instagramInstalled) {
                    this_instagram.shareToApp(this_instagram, "com.instagram.android", this_instagram.imagePath);
                    return;
                } else {
                    Toasty.custom(this_instagram, "Instagram not installed", AppCompatResources.getDrawable(this_instagram, R.drawable.ic_baseline_highlight_off), ContextCompat.getColor(this_instagram, R.color.textsetcolortoast1), ContextCompat.getColor(this_instagram, R.color.white), 1500, true, true).show();
                    return;
                }
        }
    }
}
