/*
 * Reads the stored install time and saves a revenue total, both in one private preference file
 * named dd_ad_pref.
 */
package app.ads3;

import android.content.Context;

public class AdPrefs {

    public static long getInstallTime(Context context) {
        // Returns 0 when no install time has been stored.
        return context.getSharedPreferences("dd_ad_pref",
                Context.MODE_PRIVATE).getLong("KEY_INSTALL_TIME", 0);
    }

    public static void setTotalRevenue(Context context, float totalRevenue) {
        // apply saves the value asynchronously.
        context.getSharedPreferences("dd_ad_pref",
                Context.MODE_PRIVATE)
                .edit()
                .putFloat("KEY_CURRENT_TOTAL_REVENUE_001_AD", totalRevenue)
                .apply();
    }

}
