package app.ui.insets;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;

public final class ViewCompatDelegate implements ContentPayloadReceiver {
    public static final ViewCompatDelegate instance = new ViewCompatDelegate();

    /**
     * Returns the same insets object it was given, unchanged.
     */
    @NonNull
    @Override
    public final ContentPayload applyInsets(@NonNull final ContentPayload insets) {
        // Reads the shared animator map; the value itself is not used
        WeakHashMap<View, ViewAnimatorWrapper> animators = ViewCompatHelper.animatorMap;
        return insets;
    }

}
