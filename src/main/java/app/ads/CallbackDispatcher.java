package app.ads;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.Toast;

import zaldezo.selfie.photoeditor.activity.CreationActivity;
import zaldezo.selfie.photoeditor.activity.MainActivity;

import com.facebook.internal.m_2;
import com.facebook.internal.v_2;
import com.facebook.login.p_2;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;

import checks.NullChecks;
import clientmetrics.DroppedEvent;
import components.DeferredHandlers;
import configerrors.FetchThrottledException;
import configfetch.FetchContinuation;
import crashguard.ErrorReporter;
import deferred.DeferredValue;
import deferred.ValueProvider;
import download.FileDownloadTask;
import messaging.InlineExecutor;
import messaging.IntentDispatcher;
import messaging.IntentHandler;
import messaging.RequestDeduplicator;
import models.Model;
import models.ModelManager;
import playtasks.PlayTask;
import playtasks.PlayTaskListener;
import purchases.PurchaseCallbacks;
import purchases.PurchaseLogger;
import review.ReviewLauncher;
import sdkcore.EventCore;
import sdkcore.TaskMappers;
import sdkcore.UserSettings;
import sync.TransactionGuard;
import uploader.EventUploader;

import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.ui.ServiceTaskFactory;
import app.ui.UiCallbackDispatcher;

/**
 * One class for many callback kinds. The constructor overload sets kind, and first/second are cast
 * per kind in each interface method. Calling a method with an instance built for another kind
 * throws ClassCastException.
 */
public final class CallbackDispatcher implements OnPaidEventListener, PlayTaskListener, PurchaseCallbacks.Listener, FileDownloadTask.Callback, v_2.b_2, TransactionGuard.Work, DeferredValue.Handler, OnCompleteListener, Continuation {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Stops without doing anything if PurchaseLogger is blocked. Any Throwable below is reported
     * against PurchaseLogger, not rethrown.
     */
    public void activateApp() {
        m_2 appEvents = (m_2) first;
        String str = (String) second;
        PurchaseLogger logger = PurchaseLogger.INSTANCE;
        if (ErrorReporter.isBlocked(PurchaseLogger.class)) {
            return;
        }
        try {
            NullChecks.checkParameter(str, "$appId");
            boolean z = false;
            // A null appEvents counts as false, so logging is not started.
            boolean iaml = appEvents != null && appEvents.g;
            EventCore core = EventCore.INSTANCE;
            UserSettings settings = UserSettings.INSTANCE;
            // A UserSettings failure is reported separately and leaves z false. The start below is
            // then skipped without aborting the method.
            if (!ErrorReporter.isBlocked(UserSettings.class)) {
                try {
                    settings.ensureLoaded();
                    z = UserSettings.autoLogEvents.isEnabled();
                } catch (Throwable th) {
                    ErrorReporter.report(th, UserSettings.class);
                }
            }
            // Starts only when both appEvents.g and the auto-log setting are true.
            if (iaml && z) {
                PurchaseLogger.INSTANCE.start(str);
            }
        } catch (Throwable th2) {
            ErrorReporter.report(th2, PurchaseLogger.class);
        }
    }

    @Override
    public void onFileReady(File file) {
        ModelManager.TaskHandler slave = (ModelManager.TaskHandler) first;
        Model listener = (Model) second;
        NullChecks.checkParameter(slave, "$slave");
        NullChecks.checkParameter(file, "file");
        // model and file are stored before onReady runs, so the runnable sees both. With no
        // onReady they are only stored.
        slave.model = listener;
        slave.file = file;
        Runnable runnable = slave.onReady;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public Object execute() {
        switch (kind) {
            case 8:
            {
                EventUploader uploader = (EventUploader) first;
                Iterable changes = (Iterable) second;
                uploader.store.handleEvents(changes);
                return null;
            }

            // Kind 9. Map keys must be String and values Integer. For example {"k" → 3} records 3
            // dropped events for "k" with reason INVALID_PAYLOD.
            default: {
                EventUploader uploader = (EventUploader) first;
                Map retryCounts = (Map) second;
                for (Map.Entry entry : (Set<Map.Entry>) retryCounts.entrySet()) {
                    uploader.metricsStore.recordDropped(((Integer) entry.getValue()).intValue(), DroppedEvent.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;

            }
        }
    }

    /**
     * kind 10: fans one provider out to two handlers.
     */
    @Override
    public void handle(ValueProvider provider) {
        DeferredValue.Handler localListener = (DeferredValue.Handler) first;
        DeferredValue.Handler crossListener = (DeferredValue.Handler) second;
        DeferredValue.Handler<Object> objectListener = DeferredHandlers.NO_OP;
        // The local handler runs first; if it throws, the cross handler is never called.
        localListener.handle(provider);
        crossListener.handle(provider);
    }

    @Override
    public void onPlayTaskComplete(PlayTask task) {

        // Kind 3 (CreationActivity) ignores a failed review request. The default case, kind 4
        // (MainActivity), shows a toast on failure.
        switch (kind) {
            case 3: {
                ReviewLauncher create = (ReviewLauncher) first;
                final CreationActivity creationActivity = (CreationActivity) second;
                final int DEFAULT_FLAG = CreationActivity.DEFAULT_FLAG;
                NullChecks.checkParameter(create, "$reviewManager");
                NullChecks.checkParameter(creationActivity, "this$0");
                NullChecks.checkParameter(task, "task");
                if (task.isSuccessful()) {
                    // The result must be a ReviewInfo or the cast below throws.
                    Object result = task.getResult();
                    NullChecks.checkExpression(result, "task.getResult()");
                    PlayTask launchReviewFlow = create.launchReviewFlow(creationActivity, (ReviewInfo) result);
                    NullChecks.checkExpression(launchReviewFlow, "reviewManager.launchReviewFlow(this, reviewInfo)");
                    launchReviewFlow.addListener(ServiceTaskFactory.TYPE_0);
                    return;
                }
                return;
            }
            default: {

                final ReviewLauncher create2 = (ReviewLauncher) first;
                final MainActivity mainActivity = (MainActivity) second;
                int i = MainActivity.installDelayMillis;
                NullChecks.checkParameter(create2, "$reviewManager");
                NullChecks.checkParameter(mainActivity, "this$0");
                NullChecks.checkParameter(task, "task");
                if (task.isSuccessful()) {
                    Object result = task.getResult();
                    NullChecks.checkExpression(result, "task.getResult()");
                    PlayTask launchReviewFlow = create2.launchReviewFlow(mainActivity, (ReviewInfo) result);
                    NullChecks.checkExpression(launchReviewFlow, "reviewManager.launchReviewFlow(this, reviewInfo)");
                    launchReviewFlow.addListener(UiCallbackDispatcher.ROW_ID_MAPPER);
                } else {
                    Toast.makeText(mainActivity, "Error", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Any kind other than 0 or 1 is read as a MainClickListener with an AppOpenAd.
        switch (kind) {
            case 0: {
                Context context = (Context) first;
                InterstitialAd interstitialAd = (InterstitialAd) second;
                adValue.getValueMicros();
                androidx.activity.h_2.m(context, adValue, interstitialAd.getAdUnitId(), interstitialAd.getResponseInfo().getMediationAdapterClassName());
                return;
            }
            case 1: {
                AdLoaderBannerListener bannerListener = (AdLoaderBannerListener) first;
                AdView adView = (AdView) second;
                adValue.getValueMicros();
                // The banner context comes from the listener's outer AdLoader, not from a field
                // here.
                androidx.activity.h_2.m(bannerListener.this$0.context, adValue, adView.getAdUnitId(), adView.getResponseInfo().getMediationAdapterClassName());
                return;
            }
            default: {
                MainClickListener clickListener = (MainClickListener) first;
                AppOpenAd appOpenAd = (AppOpenAd) second;
                Context app = clickListener.manager.application.getApplicationContext();
                androidx.activity.h_2.m(app, adValue, appOpenAd.getAdUnitId(), appOpenAd.getResponseInfo().getMediationAdapterClassName());
                return;
            }
        }
    }

    @Override
    public Object then(Task task) {
        // Any kind other than 12, 13 or 14 takes the default branch, kind 15.
        switch (kind) {
            case 12: {
                Context context = (Context) first;
                Intent intent = (Intent) second;
                Object lock = IntentDispatcher.LOCK;
                // The task result must be an Integer. Only on Android O or later with result 402
                // is the intent dispatched again; otherwise the original task is returned.
                if (PlatformVersion.isAtLeastO() && ((Integer) task.getResult()).intValue() == 402) {
                    return IntentDispatcher.dispatch(context, intent).continueWith(InlineExecutor.INSTANCE, TaskMappers.RESULT_MAPPER);
                }
                return task;
            }
            case 13: {
                RequestDeduplicator deduplicator = (RequestDeduplicator) first;
                String event = (String) second;
                // The key is removed while holding the deduplicator's monitor; the task is passed
                // on unchanged.
                synchronized (deduplicator) {
                    deduplicator.pendingRequests.remove(event);
                    return task;
                }
            }
            // Kind 14: start a remote config fetch unless a recent result or a backoff window
            // applies.
            case 14: {
                com.google.firebase.remoteconfig.internal.b_2 owner3 = (com.google.firebase.remoteconfig.internal.b_2) first;
                Map customAttributes = (Map) second;
                int[] customHeaders = com.google.firebase.remoteconfig.internal.b_2.j_3;
                Objects.requireNonNull(owner3);
                long nowMillis = owner3.d.currentTimeMillis();
                Date date = new Date(nowMillis);
                if (task.isSuccessful()) {
                    com.google.firebase.remoteconfig.internal.c_2 resource = owner3.h;
                    Objects.requireNonNull(resource);
                    long fetchedMillis = resource.a.getLong("last_fetch_time_in_millis", -1);
                    boolean z = false;
                    // The minimum interval added here is zero seconds. A cached-result task is
                    // returned only when the stored fetch time is not c_2.e and the current time
                    // is before the stored fetch time.
                    if (!new Date(fetchedMillis).equals(com.google.firebase.remoteconfig.internal.c_2.e) && date.before(new Date(new Date(fetchedMillis).getTime() + TimeUnit.SECONDS.toMillis(0)))) {
                        z = true;

                    }
                    if (z) {
                        return Tasks.forResult(new com.google.firebase.remoteconfig.internal.b_2.a_2(date, 2, null, null));


                    }
                }
                Date backoffEndTime = owner3.h.a().b;
                Date throttleReferenceTime = null;
                // A backoff end still in the future throttles the fetch; a past one is ignored.
                if (date.before(backoffEndTime)) {
                    throttleReferenceTime = backoffEndTime;
                }
                Task fetchTask;
                if (throttleReferenceTime != null) {
                    long timeLeftInMillis = throttleReferenceTime.getTime() - date.getTime();
                    // The remaining time is shown as elapsed time: 90,000 ms left gives 90 s,
                    // formatted "01:30".
                    String message = String.format("Fetch is throttled. Please wait before calling fetch again: %s", DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(timeLeftInMillis)));
                    fetchTask = Tasks.forException(new FetchThrottledException(message, throttleReferenceTime.getTime()));
                } else {
                    Task<String> id = owner3.a.getId();
                    Task<com.google.firebase.installations.a_2> token = owner3.a.a(false);
                    // whenAllComplete finishes once both the id and token tasks end, even if one
                    // fails. FetchContinuation must then inspect each task itself.
                    fetchTask = Tasks.whenAllComplete(id, token).continueWithTask(owner3.c, new FetchContinuation(owner3, id, token, date, customAttributes));
                }
                // Whatever the outcome, including the throttled exception, the kind 15 step
                // records the fetch status.
                return fetchTask.continueWithTask(owner3.c, new CallbackDispatcher(owner3, date));
            }
            // Kind 15: record the fetch outcome, then pass the task through unchanged.
            default: {
                com.google.firebase.remoteconfig.internal.b_2 owner4 = (com.google.firebase.remoteconfig.internal.b_2) first;
                Date fetchTime = (Date) second;
                int[] codes2 = com.google.firebase.remoteconfig.internal.b_2.j_3;
                Objects.requireNonNull(owner4);
                if (task.isSuccessful()) {
                    com.google.firebase.remoteconfig.internal.c_2 resource2 = owner4.h;
                    // Writes are made under resource.b so status and time are updated together.
                    synchronized (resource2.b) {
                        resource2.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply();
                    }
                } else {
                    Exception exception = task.getException();
                    // A failed task with no exception leaves the stored status as it was.
                    if (exception != null) {
                        boolean throttled = exception instanceof FetchThrottledException;
                        if (throttled) {
                            com.google.firebase.remoteconfig.internal.c_2 resource3 = owner4.h;
                            synchronized (resource3.b) {
                                resource3.a.edit().putInt("last_fetch_status", 2).apply();
                            }
                        } else {
                            com.google.firebase.remoteconfig.internal.c_2 resource4 = owner4.h;
                            synchronized (resource4.b) {
                                resource4.a.edit().putInt("last_fetch_status", 1).apply();
                            }
                        }
                    }
                }
                // Returns the same task so callers still see its original result or exception.
                return task;
            }
        }
    }

    public CallbackDispatcher(Context first, Intent second) {
        kind = 12;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(Context first, InterstitialAd second) {
        kind = 0;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(m_2 first, String second) {
        kind = 5;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(com.facebook.login.k_2 first, p_2.d_2 second) {
        kind = 7;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(com.google.firebase.remoteconfig.internal.b_2 first, Date second) {
        kind = 15;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(com.google.firebase.remoteconfig.internal.b_2 first, Map second) {
        kind = 14;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(EventUploader first, Iterable second) {
        kind = 8;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(EventUploader first, Map second) {
        kind = 9;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(DeferredValue.Handler first, DeferredValue.Handler second) {
        kind = 10;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(IntentHandler first, Intent second) {
        kind = 11;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(RequestDeduplicator first, String second) {
        kind = 13;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(AdLoaderBannerListener first, AdView second) {
        kind = 1;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(ReviewLauncher first, CreationActivity second) {
        kind = 3;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(ReviewLauncher first, MainActivity second) {
        kind = 4;
        this.first = first;
        this.second = second;
    }

    public CallbackDispatcher(ModelManager.TaskHandler first, Model second) {
        this.kind = 6;
        this.first = first;
        this.second = second;
    }

    /**
     * Ignores kind; any instance reaching here must hold an IntentHandler and an Intent, as built
     * for kind 11.
     */
    @Override
    public void onComplete(Task task) {
        IntentHandler.onTaskComplete((IntentHandler) this.first, (Intent) this.second, task);
    }
}
