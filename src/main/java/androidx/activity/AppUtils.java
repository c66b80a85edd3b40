/*
 * Holds the brush palette and two ad logging helpers that report through Analytics.logEvent. The
 * paid-impression helper also keeps the static revenue total in AdConfig up to date and hands it
 * to AdPrefs.
 */
package androidx.activity;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.ads.AdValue;

import analytics.Analytics;
import app.ads3.AdConfig;
import app.ads3.AdPrefs;

/**
 * Logs ad events: a click, and a paid impression, whose value adds to the stored total revenue.
 * Also holds the app's brush colours.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** The brush colours, a new mutable list each call: callers may add to it. */
    public static List<String> brushColors() {
        // Arrays.asList alone is fixed-size and throws on add, so it is copied into an ArrayList.
        // The first colour is the one FilterAdapter uses for its highlight.
        return new ArrayList<>(Arrays.asList("#ff2d67", "#FFFFFF", "#000000", "#E74C3C", "#FFC000",
                "#F3F000", "#52BE80", "#1DD98C", "#18D7BE", "#0072FF", "#184FBD", "#A818BD",
                "#FF00C6", "#DC7633", "#7B241C", "#AAB7B8"));
    }

    public static void logAdClick(Context context, String adUnitId) {
        Bundle params = new Bundle();
        params.putString("ad_unit_id", adUnitId);
        Analytics.logEvent(context, "ad_click", params);
    }

    public static void logPaidImpression(Context context, AdValue adValue, String adUnitId, String mediationAdapter) {
        // Converts micros to currency units: 2500 micros gives 0.0025. The running total is
        // updated and handed to AdPrefs before the event is sent.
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
