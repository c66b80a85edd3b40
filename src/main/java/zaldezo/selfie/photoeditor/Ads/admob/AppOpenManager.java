/*
 * A single shared instance tracks the screen on top through the activity callbacks and shows a
 * loaded app-open ad on each ON_START. Ads reach pendingAd through fetchAd and
 * AppOpenLoadCallback. onMoveToForeground copies pendingAd to appOpenAd and shows it on
 * currentActivity. application must be set before fetchAd can load anything.
 */
package zaldezo.selfie.photoeditor.Ads.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.List;

import app.ads.AppOpenFullScreenCallback;
import app.ads2.AdManager;

/**
 * Shows an app-open ad when the app comes to the foreground, unless it is turned off, another ad
 * is showing, or the screen on top is in disabledAppOpenList. It keeps the screen on top.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static AppOpenManager instance;
    /**
     * Static, and nothing in this class sets it.
     */
    public static boolean isShowingAd = false;

    public final List<Class<?>> disabledAppOpenList = new ArrayList<>();
    public Application application;
    public boolean appOpenAdEnabled = true, adClicked = false, isInterstitialShowing = false;
    public Activity currentActivity;
    /** The ad on screen, and the loaded one waiting to be shown. */
    public AppOpenAd appOpenAd, pendingAd;

    public static synchronized AppOpenManager getInstance() {
        if (instance == null) instance = new AppOpenManager();
        return instance;
    }

    public void fetchAd(boolean afterShow) {
        // No load starts while an ad is waiting, before application is set, or without a primary
        // unit id.
        if (pendingAd != null || application == null || AdManager.primaryAdUnitId.isEmpty()) return;
        AppOpenAd.load(application, AdManager.primaryAdUnitId, new AdRequest.Builder().build(), new AppOpenLoadCallback(this));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // The first ON_START after adClicked has been set shows nothing and clears the flag.
        if (adClicked) {
            adClicked = false;
            return;
        }
        if (!appOpenAdEnabled || isInterstitialShowing || isShowingAd || currentActivity == null
                || disabledAppOpenList.contains(currentActivity.getClass())) return;
        // With nothing loaded, this foreground only starts a load; the ad can show on a later one.
        if (pendingAd == null) {
            fetchAd(false);
            return;
        }
        appOpenAd = pendingAd;
        appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(this));
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the one stored, so a newer screen
        // isn't forgotten.
        if (currentActivity == activity) currentActivity = null;
    }
}
