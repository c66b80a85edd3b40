/*
 * Static ad state plus two interstitial flows. showInterstitial shows the preloaded ad held in
 * interstitialManager, or starts a load and lets the caller continue at once. loadInterstitial
 * loads a fresh ad behind a loading dialog. InterstitialLoadCallback then posts a ShowAdRunnable,
 * and FullScreenCallback ends the flow. Callers continue only through AdCallback.onComplete, which
 * each branch calls exactly once. AppOpenManager.appOpenAdEnabled is set to false while a loaded
 * ad waits to be shown and is set back to true wherever that flow ends.
 */
package app.ads2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import app.adload.AdErrorInfo;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import zaldezo.selfie.photoeditor.Ads.admob.AppOpenManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Locale;

import app.ads.AdLoader;
import app.ads.FullScreenAdCallback;
import app.ads.ShowInterstitialRunnable;
import app.adinfo.InfoAdId;
import app.adload.BannerAdCallback;
import app.adload.InterstitialShowListener;
import app.adload.NativeAdLoader;
import dialog.LoadingDialog;

public class AdManager {

    public static NativeAd nativeAdFirst, nativeAdSecond;
    /**
     * adsBlocked makes showInterstitial skip ads. The three screen flags are set to TRUE by
     * FullScreenCallback after an ad on that screen is dismissed.
     */
    public static Boolean adFlag = Boolean.FALSE, adsBlocked = Boolean.FALSE, photoEditAdShown = Boolean.FALSE, collageAdShown = Boolean.FALSE, cameraAdShown = Boolean.FALSE;
    /**
     * adCounter is set to 3 at each show attempt in showInterstitial and to 0 by
     * FullScreenCallback when an ad is dismissed.
     */
    public static int adCounter = 3, adIndex = 0;
    /**
     * adRequestPending is set in showInterstitial when it starts a load, so a second call does not
     * start another load.
     */
    public static boolean adRequestPending = false, adReloadBlocked = false, isHomeAdShown = false;
    /**
     * Holds the preloaded interstitial that showInterstitial shows; it is replaced by the object
     * that NativeAdLoader.loadInterstitial returns.
     */
    public static InfoAdId interstitialManager = new InfoAdId();
    /**
     * currentScreen picks which screen flag FullScreenCallback sets. Values other than "Collage",
     * "PhotoEdit" and "Camera" set none.
     */
    public static String primaryAdUnitId = "", secondaryAdUnitId = "", tertiaryAdUnitId = "", fallbackAdUnitId = "", currentScreen = "";
    public static int screenCounter = 1;

    /**
     * Replaces the locale and layout direction in the context's resource configuration, so later
     * resource lookups through that context use lang.
     */
    public static void setLocale(String lang, Context context) {
        Locale myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLayoutDirection(myLocale);
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Returns true only if there is an active network that is connected or connecting. It returns
     * false when there is no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // Show Interstitial Ad
    public static void showInterstitial(Activity activity, String adUnitId, AdCallback callback) {
        // Checks run in this order: network, block flag, empty unit id. Each failure continues the
        // caller at once. adUnitId must not be null, since equals is called on it.
        if (!AdManager.isNetworkAvailable(activity)) {
            callback.onComplete();
        } else if (AdManager.adsBlocked) {
            callback.onComplete();
        } else if (adUnitId.equals("")) {
            callback.onComplete();
        } else if (interstitialManager.isLoaded()) {
            NativeAdLoader loader = NativeAdLoader.getInstance();
            InfoAdId info = interstitialManager;
            BannerAdCallback bannerAdCallback = new BannerAdCallback() {

                @Override
                public void onError(@NonNull AdErrorInfo adError) {
                    if (adError.loadError != null) adError.loadError.getMessage();
                    else if (adError.showError != null) adError.showError.getMessage();
                    else if (!adError.message.isEmpty()) {
                        String message = adError.message;
                    }
                }

                @Override
                public void onNextAction() {
                    if (callback != null) callback.onComplete();
                }
            };
            if (info == null || !info.isLoaded()) bannerAdCallback.onNextAction();
            else {
                InterstitialShowListener showListener = new InterstitialShowListener(loader, bannerAdCallback, false, activity, info);
                AdLoader adLoader = AdLoader.getInstance();
                InterstitialAd interstitialAd = info.interstitialAd;
                // Each show attempt starts the counter at 3. The increment below brings it to 4,
                // which passes the above-3 check.
                adCounter = 3;
                if (!activity.getSharedPreferences("setting.pref", Context.MODE_PRIVATE).getBoolean("IS_FIRST_OPEN", false)) {
                    activity.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE).edit().putLong("KEY_FIRST_TIME", System.currentTimeMillis()).apply();
                    activity.getSharedPreferences("setting.pref", Context.MODE_PRIVATE).edit().putBoolean("IS_FIRST_OPEN", true).apply();
                } else {
                    // The stored first time defaults to now, so a missing value never counts as
                    // expired.
                    long startTime = activity.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE).getLong("KEY_FIRST_TIME", System.currentTimeMillis());
                    // Once 86,400,000 ms (24 h) have passed since KEY_FIRST_TIME, the whole
                    // "setting_admod.pref" file is cleared. This also resets the per-unit counts
                    // read below, and a new start time is stored.
                    if (System.currentTimeMillis() - startTime >= (24 * 60 * 60 * 1000)) {
                        activity.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE).edit().clear().apply();
                        activity.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE).edit().putLong("KEY_FIRST_TIME", System.currentTimeMillis()).apply();
                    }
                }
                if (interstitialAd == null) {
                    bannerAdCallback.onNextAction();
                    return;
                }
                interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(adLoader, showListener, activity, interstitialAd));
                String loadedAdUnitId = interstitialAd.getAdUnitId();
                SharedPreferences adCounts = activity.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE);
                // The show count is stored under the loaded ad's own unit id and defaults to 0. A
                // unit with 100 or more recorded shows is skipped.
                int interstitialAdCount = adCounts.getInt(loadedAdUnitId, 0);
                // Per ad unit show limit
                if (interstitialAdCount < 100) {
                    adCounter++;
                    // Show only once the call counter is above 3
                    if (adCounter > 3) {
                        // Below RESUMED the flow goes on without the ad.
                        boolean isResumed = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0;
                        if (!isResumed) {
                            bannerAdCallback.onNextAction();
                            return;
                        }
                        try {
                            // AdLoader keeps a single loading dialog, so any one still showing is
                            // dismissed before it is replaced.
                            if (adLoader.loadingDialog != null && adLoader.loadingDialog.isShowing())
                                adLoader.loadingDialog.dismiss();
                            adLoader.loadingDialog = new LoadingDialog(activity);
                            adLoader.loadingDialog.setCancelable(false);
                            try {
                                // If showing the dialog throws, the caller continues without the
                                // ad and no show is posted.
                                adLoader.loadingDialog.show();
                            } catch (Exception e) {
                                showListener.callback.onNextAction();
                                return;
                            }
                        } catch (Exception e) {
                            // If building the dialog throws, the dialog field is cleared and the
                            // show is still posted below.
                            adLoader.loadingDialog = null;
                            e.printStackTrace();
                        }
                        int delayMillis = 800;
                        // Handler() binds to the calling thread's looper, so this must run on a
                        // thread with a Looper. The ad is shown 800 ms after the dialog appears.
                        new Handler().postDelayed(new ShowInterstitialRunnable(adLoader, activity, showListener, interstitialAd), delayMillis);
                    } else {
                        if (adLoader.loadingDialog != null) adLoader.loadingDialog.dismiss();
                        bannerAdCallback.onNextAction();
                    }
                } else {
                    bannerAdCallback.onNextAction();
                }
            }
        } else {
            // Nothing is loaded, so a load is started only if none is pending. The caller still
            // continues at once, so this call never shows an ad; a later call can.
            if (!AdManager.adRequestPending && !interstitialManager.isLoaded()) {
                AdManager.adRequestPending = true;
                interstitialManager = NativeAdLoader.getInstance().loadInterstitial(activity, adUnitId);
            }
            callback.onComplete();
        }
    }

    // Load and show Interstitial Ad
    public static void loadInterstitial(Activity activity, String adUnitId, AdCallback callback) {
        if (!AdManager.isNetworkAvailable(activity)) {
            AppOpenManager.getInstance().appOpenAdEnabled = true;
            callback.onComplete();
        } else if (adUnitId.equals("")) {
            AppOpenManager.getInstance().appOpenAdEnabled = true;
            callback.onComplete();
        } else {
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            try {
                if (!loadingDialog.isShowing()) loadingDialog.show();
            } catch (Exception e) {
                // If the dialog cannot be shown, the flow goes on without the ad.
                AppOpenManager.getInstance().appOpenAdEnabled = true;
                callback.onComplete();
                return;
            }
            // A fresh AdRequest is built per call. The dialog, activity and callback travel with
            // the load callback so later steps can dismiss, show and continue.
            InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(loadingDialog, activity, callback));
        }
    }

    /**
     * Carries the loading dialog, activity and caller callback from loadInterstitial to
     * ShowAdRunnable and FullScreenCallback, which read these fields directly.
     */
    public static class InterstitialLoadCallback extends InterstitialAdLoadCallback {

        public final Dialog dialog;
        public final Activity activity;
        public final AdCallback callback;

        public InterstitialLoadCallback(Dialog dialog, Activity activity, AdCallback callback) {
            this.dialog = dialog;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            AppOpenManager.getInstance().appOpenAdEnabled = true;
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            if (callback != null) callback.onComplete();
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            AppOpenManager.getInstance().appOpenAdEnabled = false;
            // The show is posted to the main looper 1.5 s later, and only when the lifecycle state
            // is at least STARTED; else the flow goes on without the ad, as on a failed load.
            boolean isStarted = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0;
            if (isStarted) {
                int delayMillis = 1500;
                new Handler(Looper.getMainLooper()).postDelayed(new ShowAdRunnable(this, interstitialAd), delayMillis);
            } else {
                AppOpenManager.getInstance().appOpenAdEnabled = true;
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                if (callback != null) callback.onComplete();
            }
            // The posted show runs 1.5 s later on the main looper, so this callback is already set
            // when show is called.
            interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this));
        }
    }

    public interface AdCallback {
        void onComplete();
    }

}
