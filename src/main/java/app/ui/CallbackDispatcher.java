package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import zaldezo.selfie.photoeditor.activity.MainActivity;

import com.google.firebase.FirebaseCommonRegistrar;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

import util.StringFormatter;

/**
 * One class implements several callback interfaces. Each method branches on `kind`, and methods
 * without a switch ignore it.
 */
public final class CallbackDispatcher implements w8.a_2, com.facebook.internal.k_2.a_2, e7.n_2.b_2, la.f_2.a_2, p9.a_2.a_3 {
    public static final CallbackDispatcher ROW_ID_MAPPER     = new CallbackDispatcher(0);
    public static final CallbackDispatcher ENABLE_FLAG       = new CallbackDispatcher(1);
    public static final CallbackDispatcher ENABLE_LISTENER   = new CallbackDispatcher(2);
    public static final CallbackDispatcher FETCH_SETTINGS    = new CallbackDispatcher(3);
    public static final CallbackDispatcher DATA_USAGE_FLAG   = new CallbackDispatcher(4);
    public static final CallbackDispatcher SET_TRUE_FLAG     = new CallbackDispatcher(5);
    public static final CallbackDispatcher CLEAR_FLAG        = new CallbackDispatcher(7);
    public static final CallbackDispatcher TASK_LISTENER     = new CallbackDispatcher(8);
    public static final CallbackDispatcher FAILURE_MAPPER    = new CallbackDispatcher(9);
    public static final CallbackDispatcher RETHROW_MAPPER    = new CallbackDispatcher(10);

    public final int kind;

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void f(w8.l_2 task1) {
        int delay = MainActivity.installDelayMillis;
        Intrinsics.checkNotNullParameter(task1, "task1");
    }

    @Override
    public Object b(JsonReader jsonReader) throws IOException {
        switch (kind) {
            // Kind 9 reads one JSON object. Unknown keys are skipped, and contents are
            // Base64-decoded with flag 2 (NO_WRAP).
            case 9:
                w9.a_2 staticField = p9.a_2.a;
                String missing = "";
                jsonReader.beginObject();
                String filename = null;
                byte[] contents = null;
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    Objects.requireNonNull(nextName);
                    if (nextName.equals("filename")) {
                        filename = jsonReader.nextString();
                        Objects.requireNonNull(filename, "Null filename");
                    } else if (nextName.equals("contents")) {
                        contents = Base64.decode(jsonReader.nextString(), 2);
                        Objects.requireNonNull(contents, "Null contents");
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
                // Missing names are gathered so one exception lists them all, e.g. "Missing
                // required properties: filename contents".
                if (filename == null) {
                    missing = " filename";
                }
                if (contents == null) {
                    missing = StringFormatter.concat(missing, " contents");
                }
                if (missing.isEmpty()) {
                    return new o9.f_2(filename, contents, null);
                }
                throw new IllegalStateException(StringFormatter.concat("Missing required properties:", missing));
            default:
                // Every kind except 9 hands the reader to p9.a_2.a.
                return p9.a_2.a(jsonReader);
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (kind) {
            // Only kind 6 reaches this branch, and it always throws, wrapping the given Throwable
            // as the cause.
            case 6:
                Throwable th = (Throwable) obj;
                u6.b_2 storeField = e7.n_2.f;
                throw new f7.a_2("Timed out while trying to acquire the lock.", th);
            default:
                Cursor cursor = (Cursor) obj;
                u6.b_2 storeField2 = e7.n_2.f;
                // The cursor is advanced one row. An empty result gives null; otherwise the first
                // column is boxed as a Long.
                if (!cursor.moveToNext()) {
                    return null;
                }
                return Long.valueOf(cursor.getLong(0));
        }
    }

    @Override
    public String c(Object obj) {
        String installer;
        Context context = (Context) obj;
        // getInstallerPackageName returns null when no installer is recorded, and that case maps
        // to an empty string.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installerPackageName != null) {
            installer = FirebaseCommonRegistrar.a(installerPackageName);
        } else {
            installer = "";
        }
        return installer;
    }

    @Override
    public void d(boolean enabled) {
        switch (kind) {
            case 1:
                n5.t_2 instance = n5.t_2.a;
                // Only true is acted on. False leaves n5.t_2.n as it was.
                if (enabled) {
                    n5.t_2.n = true;
                    return;
                }
                return;
            case 2:
                if (enabled) {
                    z5.a_2 instance2 = z5.a_2.a;
                    // The body runs only when g6.a_2.b returns false for the class. Any Throwable
                    // goes to g6.a_2.a instead of propagating.
                    if (!g6.a_2.b(z5.a_2.class)) {
                        try {
                            z5.a_2.b = true;
                            instance2.b();
                            return;
                        } catch (Throwable th2) {
                            g6.a_2.a(th2, z5.a_2.class);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                if (enabled) {
                    n5.c0_2 behavior = n5.c0_2.APP_EVENTS;
                    try {
                        // keeps the checked catch below legal
                        if (false) {
                            throw (JSONException) null;
                        }
                        q5.c_2 callback = q5.c_2.a;
                        Object requestField = n5.w_2.m;
                        n5.t_2 instance3 = n5.t_2.a;
                        // A GET request is built for n5.t_2.b() with "/cloudbridge_settings"
                        // appended, with q5.c_2.a as its callback.
                        n5.w_2 request = new n5.w_2(null, Intrinsics.stringPlus(n5.t_2.b(), "/cloudbridge_settings"), null, n5.b0_2.GET, callback, null, 32);
                        com.facebook.internal.t_2.a_2 logger = com.facebook.internal.t_2.e;
                        n5.t_2.k(behavior);
                        request.d();
                        return;
                    } catch (JSONException e) {
                        com.facebook.internal.t_2.a_2 logger2 = com.facebook.internal.t_2.e;
                        w8.m_2.i(e);
                        n5.t_2 instance4 = n5.t_2.a;
                        n5.t_2.k(behavior);
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                w5.c_2 instance5 = w5.c_2.a;
                // Kind 4 mirrors `enabled` into r5.b_2.f in both directions, and each branch has
                // the same guard.
                if (enabled) {
                    r5.b_2 instance6 = r5.b_2.a;
                    if (!g6.a_2.b(r5.b_2.class)) {
                        try {
                            r5.b_2.f.set(true);
                            return;
                        } catch (Throwable th3) {
                            g6.a_2.a(th3, r5.b_2.class);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    r5.b_2 instance7 = r5.b_2.a;
                    if (!g6.a_2.b(r5.b_2.class)) {
                        try {
                            r5.b_2.f.set(false);
                            return;
                        } catch (Throwable th4) {
                            g6.a_2.a(th4, r5.b_2.class);
                            return;
                        }
                    } else {
                        return;
                    }
                }
            default:
                // The default branch covers every kind other than 1 to 4.
                if (enabled) {
                    e6.d_2 instance8 = e6.d_2.a;
                    // The class lock plus getAndSet make the block run once per process. Later
                    // calls find the flag already true and skip it.
                    synchronized (e6.d_2.class) {
                        if (!g6.a_2.b(e6.d_2.class)) {
                            try {
                                if (!e6.d_2.b.getAndSet(true)) {
                                    n5.t_2 instance9 = n5.t_2.a;
                                    if (n5.t_2.c()) {
                                        e6.d_2.a();
                                    }
                                    e6.a_2 instance10 = e6.a_2.a;
                                    if (!g6.a_2.b(e6.a_2.class)) {
                                        try {
                                            // The task starts immediately and repeats every 500
                                            // ms.
                                            e6.a_2.c.scheduleAtFixedRate(e6.a_2.e, 0, 500, TimeUnit.MILLISECONDS);
                                        } catch (Throwable th5) {
                                            g6.a_2.a(th5, e6.a_2.class);
                                        }
                                    }
                                }
                            } catch (Throwable th6) {
                                g6.a_2.a(th6, e6.d_2.class);
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }
}
