/*
 * Static helper that inflates a layout with an inflater taken from the given group's context,
 * passing container and attachToRoot through.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {
    public static View inflateView(ViewGroup thisGroup, int layoutId, ViewGroup container,
            boolean attachToRoot) {
        return LayoutInflater.from(thisGroup.getContext()).inflate(layoutId, container, attachToRoot);
    }
}
