package app.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

import clientmetrics.MetricsReport;
import encoding.PayloadEncoding;
import eventstore.EventStore;
import metricsreader.MetricsCursorReader;

import java.util.Map;
import java.util.Objects;

/**
 * One relay type for four native-ad listener variants; kind is fixed by the constructor and picks
 * which owner's counter onPaidEvent bumps.
 */
public final class PaidEventRelay implements OnPaidEventListener, EventStore.DatabaseFunction {
    public final int kind;
    public final Object target;
    public final Object context;
    public final String adUnitId;
    public final Object nativeAd;

    /**
     * Reads the fields under different types than the constructors store: target as EventStore,
     * adUnitId as SQL text, context as Map, nativeAd as MetricsReport.Builder. Other contents fail
     * with ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        EventStore store = (EventStore) target;
        String sql = adUnitId;
        Map elementsByName = (Map) context;
        MetricsReport.Builder appId = (MetricsReport.Builder) nativeAd;
        SQLiteDatabase db = (SQLiteDatabase) o;
        PayloadEncoding encoding = EventStore.defaultEncoding;
        Objects.requireNonNull(store);
        // No bind arguments are passed, so the SQL text must contain no ? placeholders.
        Cursor metadataCursor = db.rawQuery(sql, new String[0]);
        return (MetricsReport) EventStore.readCursor(metadataCursor, new MetricsCursorReader(store, elementsByName, appId));
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Each case bumps paidEventCount on its own owner, then forwards the context, value, ad
        // unit id and mediation adapter class name to h_2.m.
        switch (kind) {
            case 0: {
                AdLoaderNativeListener listener = (AdLoaderNativeListener) target;
                adValue.getValueMicros();
                listener.this$0.paidEventCount++;
                androidx.activity.h_2.m(
                        (Context) context,
                        adValue,
                        adUnitId,
                        ((NativeAd) nativeAd).getResponseInfo().getMediationAdapterClassName());
                return;
            }
            case 1: {
                AdLoaderNestedNativeListener listener = (AdLoaderNestedNativeListener) target;
                adValue.getValueMicros();
                // Nested listener: the counter is on the owner two levels out, reached through
                // this$1.this$0.
                listener.this$1.this$0.paidEventCount++;
                androidx.activity.h_2.m(
                        (Context) context,
                        adValue,
                        adUnitId,
                        ((NativeAd) nativeAd).getResponseInfo().getMediationAdapterClassName());
                return;
            }
            case 2: {
                AdLoaderAltNativeListener listener = (AdLoaderAltNativeListener) target;
                adValue.getValueMicros();
                listener.this$0.paidEventCount++;
                androidx.activity.h_2.m(
                        (Context) context,
                        adValue,
                        adUnitId,
                        ((NativeAd) nativeAd).getResponseInfo().getMediationAdapterClassName());
                return;
            }
            // Any kind other than 0 to 2 lands here and needs an AdLoaderAltNestedNativeListener
            // target.
            default: {
                AdLoaderAltNestedNativeListener listener = (AdLoaderAltNestedNativeListener) target;
                adValue.getValueMicros();
                listener.this$1.this$0.paidEventCount++;
                androidx.activity.h_2.m(
                        (Context) context,
                        adValue,
                        adUnitId,
                        ((NativeAd) nativeAd).getResponseInfo().getMediationAdapterClassName());
                return;
            }
        }
    }

    /**
     * The kind value set in each constructor is what onPaidEvent switches on; keep them in step.
     */
    public PaidEventRelay(AdLoaderNativeListener target, Context context, String adUnitId, NativeAd nativeAd) {
        kind = 0;
        this.target = target;
        this.context = context;
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    public PaidEventRelay(AdLoaderNestedNativeListener target, Context context, String adUnitId, NativeAd nativeAd) {
        kind = 1;
        this.target = target;
        this.context = context;
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    public PaidEventRelay(AdLoaderAltNativeListener target, Context context, String adUnitId, NativeAd nativeAd) {
        kind = 2;
        this.target = target;
        this.context = context;
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    public PaidEventRelay(AdLoaderAltNestedNativeListener target, Context context, String adUnitId, NativeAd nativeAd) {
        kind = 3;
        this.target = target;
        this.context = context;
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }
}
