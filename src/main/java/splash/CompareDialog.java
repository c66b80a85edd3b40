/*
 * Previews an effect bitmap full screen and lets the user hold the picture to compare it with the
 * original. show picks the splash or blurred bitmap by isSplash and stores it with the original
 * and callback in the fields. It then shows the dialog under a tag naming the effect. Save always
 * passes the effect on, never the original.
 */
package splash;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import brush.FilterCallback;
import zaldezo.selfie.photoeditor.R;

/**
 * Shows an effect (blur or colour splash) over the photo: pressing the picture shows the
 * original, save hands the effect to the callback, close drops it.
 */
public class CompareDialog extends DialogFragment {
    public interface Callback extends FilterCallback {
    }

    public Bitmap original;
    public Bitmap effect;
    public Callback callback;

    public static CompareDialog show(FragmentActivity activity, Bitmap original, Bitmap blurred, Bitmap splash, Callback callback, boolean isSplash) {
        CompareDialog dialog = new CompareDialog();
        dialog.original = original;
        // Only the chosen bitmap is kept; the other one is dropped.
        dialog.effect = isSplash ? splash : blurred;
        dialog.callback = callback;
        dialog.show(activity.getSupportFragmentManager(), isSplash ? "SplashDialog" : "BlurDialog");
        return dialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.compare_dialog, container, false);
        ImageView preview = view.findViewById(R.id.comparePreview);
        preview.setImageBitmap(effect);
        // Returning true claims the gesture, so the view keeps getting events up to ACTION_UP.
        // ACTION_CANCEL also restores the effect, so the original doesn't stay shown if the
        // gesture is taken away.
        preview.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                preview.setImageBitmap(original);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                preview.setImageBitmap(effect);
            }
            return true;
        });
        view.findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.imgSave).setOnClickListener(v -> {
            callback.onImageReady(effect);
            dismiss();
        });
        return view;
    }
}
