package androidx.activity;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdValue;

import analytics.Analytics;
import app.ads3.AdConfig;
import app.ads3.AdPrefs;

/**
 * Logs ad events: a click, and a paid impression, whose value adds to the stored total revenue.
 */
public final class h_2 {
    private h_2() {
    }

    public static void k(Context context, String adUnitId) {
        Bundle params = new Bundle();
        params.putString("ad_unit_id", adUnitId);
        Analytics.logEvent(context, "ad_click", params);
    }

    public static void m(Context context, AdValue adValue, String adUnitId, String mediationAdapter) {
        float value = adValue.getValueMicros() / 1_000_000f;
        AdConfig.totalRevenue += value;
        AdPrefs.setTotalRevenue(context, AdConfig.totalRevenue);
        Bundle params = new Bundle();
        params.putString("ad_unit_id", adUnitId);
        params.putString("ad_source", mediationAdapter);
        params.putString("currency", adValue.getCurrencyCode());
        params.putFloat("value", value);
        Analytics.logEvent(context, "paid_ad_impression", params);
    }
}
