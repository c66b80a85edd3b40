/*
 * Application base class that builds the shared SdkConfig at startup, saves the first-launch time
 * in "dd_ad_pref" and restores the saved total revenue into AdConfig.totalRevenue.
 */
package app.ads2;

import app.ads3.AdConfig;
import app.ads3.AdPrefs;
import androidx.multidex.MultiDexApplication;
import sdk.SdkConfig;

public abstract class AdApplication extends MultiDexApplication {

    public SdkConfig sdkConfig;

    @Override public void onCreate() {
        super.onCreate();
        sdkConfig = new SdkConfig(this);
        // The time is written only when getInstallTime reports 0, so later launches keep the first
        // value.
        if (AdPrefs.getInstallTime(this) == 0L) {
            this.getSharedPreferences("dd_ad_pref", MODE_PRIVATE)
                .edit()
                .putLong("KEY_INSTALL_TIME", System.currentTimeMillis())
                .apply();
        }
        AdConfig.totalRevenue = this.getSharedPreferences("dd_ad_pref", MODE_PRIVATE).getFloat("KEY_CURRENT_TOTAL_REVENUE_001_AD", 0f);
    }

}
