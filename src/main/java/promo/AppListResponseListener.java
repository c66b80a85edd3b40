/*
 * Parses the more-apps response into AppItem objects and appends them to the shared
 * AppConstants.appList, then asks the activity to build its pager. Items are only added here, so
 * each response adds to whatever the list already holds.
 */
package promo;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zaldezo.selfie.photoeditor.extra.PlayStoreActivityMore;

import app.ads2.AppConstants;
import httpkit.QueueFactory;
import app.promo.AppItem;

/**
 * Reads the more-apps list (a JSON array of apps: id, category, imageUrl, title, description) into
 * AppConstants.appList and shows it.
 */
public final class AppListResponseListener implements Response.Listener<String> {
    public final PlayStoreActivityMore activity;
    public final Context context;

    public AppListResponseListener(PlayStoreActivityMore activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray apps = new JSONArray(response);
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                AppItem item = new AppItem();
                // id is read with getString, which throws when the key is missing; the catch below
                // then ends the loop and keeps the items read so far. The other fields use
                // optString and become empty instead.
                item.setId(app.getString("id"));
                item.setCategory(app.optString("category"));
                item.setImageUrl(QueueFactory.rewrite(app.optString("imageUrl")));
                item.setTitle(app.optString("title"));
                item.setDescription(app.optString("description"));
                AppConstants.appList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try, so the pager is set up on a parse failure too, with whatever
        // items were added.
        activity.setupViewPager();
    }
}
