/*
 * Opens the store page of the app at a fixed list position. It tries the market scheme first and
 * falls back to the web page when no app handles that scheme.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.promo.AppListAdapter;

/**
 * A tap on an app of the more-apps grid opens its store page.
 */
public final class AppItemClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final int position;

    public AppItemClickListener(AppListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The item is read from the adapter's list at click time, using the position captured when
        // the listener was made.
        String id = adapter.getItems().get(position).getId();
        try {
            adapter.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            adapter.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
