package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.JsonReader;

import zaldezo.selfie.photoeditor.activity.CreationActivity;

import com.google.firebase.components.ComponentRegistrar;

import f8.e_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * One class implements several single-method interfaces, and methods that branch read mode. There
 * are no predeclared instances for modes 5 and 7, so mode 7 needs a new instance.
 */
public final class ServiceTaskFactory implements w8.a_2, com.facebook.internal.k_2.a_2, u6.h_2, e7.n_2.b_2,
        la.f_2.a_2, g9.g_2, da.a_2.a_3, p9.a_2.a_3 {
    public static final ServiceTaskFactory TYPE_0 = new ServiceTaskFactory(0);
    public static final ServiceTaskFactory TYPE_1 = new ServiceTaskFactory(1);
    public static final ServiceTaskFactory TYPE_2 = new ServiceTaskFactory(2);
    public static final ServiceTaskFactory TYPE_3 = new ServiceTaskFactory(3);
    public static final ServiceTaskFactory TYPE_4 = new ServiceTaskFactory(4);
    public static final ServiceTaskFactory TYPE_6 = new ServiceTaskFactory(6);
    public static final ServiceTaskFactory TYPE_8 = new ServiceTaskFactory(8);
    public static final ServiceTaskFactory TYPE_9 = new ServiceTaskFactory(9);
    public static final ServiceTaskFactory TYPE_10 = new ServiceTaskFactory(10);
    public static final ServiceTaskFactory TYPE_11 = new ServiceTaskFactory(11);
    public static final ServiceTaskFactory TYPE_12 = new ServiceTaskFactory(12);
    public static final ServiceTaskFactory TYPE_13 = new ServiceTaskFactory(13);
    public final int mode;

    public ServiceTaskFactory(int mode) {
        this.mode = mode;
    }


    @Override
    public Object apply(Object obj) {
        switch (this.mode) {
            case 7:
                Cursor cursor = (Cursor) obj;
                u6.b_2 ignored = e7.n_2.f;
                // Reads column 0 of the next row as a long. An empty cursor gives 0.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : 0L;
            default:
                // True when the cursor has another row.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
        }
    }

    @Override
    public String c(Object obj) {
        Context context = (Context) obj;
        int sdkInt = Build.VERSION.SDK_INT;
        // Checked in order: TV, watch, automotive (API 23+), embedded (API 26+). The first match
        // wins, and no match gives an empty string.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : sdkInt >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
    }

    @Override
    public void d(boolean enabled) {
        // Every branch does nothing when enabled is false.
        switch (this.mode) {
            case 1:
                n5.t_2 eventCore = n5.t_2.a;
                if (enabled) {
                    n5.t_2.m = true;
                    return;
                }
                return;
            case 2:
                if (enabled) {
                    p5.a_2 instance = p5.a_2.a;
                    if (!g6.a_2.b(p5.a_2.class)) {
                        // Exceptions from scheduling are swallowed. Any other throwable is passed
                        // to g6.a_2.a.
                        try {
                            try {
                                n5.t_2 eventCore2 = n5.t_2.a;
                                n5.t_2.e().execute(com.facebook.appevents.f_2.c);
                            } catch (Exception ignored) {
                                n5.t_2 eventCore3 = n5.t_2.a;
                                n5.t_2 eventCore4 = n5.t_2.a;
                            }
                        } catch (Throwable throwable) {
                            g6.a_2.a(throwable, p5.a_2.class);
                        }
                    }
                }
                return;
            case 3:
                if (enabled) {
                    u5.h_2 instance = u5.h_2.a;
                    if (!g6.a_2.b(u5.h_2.class)) {
                        try {
                            // The flag is set before a() runs, so a() already sees it as true.
                            u5.h_2.b.set(true);
                            u5.h_2.a();
                        } catch (Throwable throwable) {
                            g6.a_2.a(throwable, u5.h_2.class);
                        }
                    }
                }
                return;
            default:
                if (enabled) {
                    n5.t_2 eventCore5 = n5.t_2.a;
                    if (n5.t_2.c() && !com.facebook.internal.b0_2.B()) {
                        File reportDir = d6.f_2.b();
                        File[] reportFiles;
                        // A missing report directory is treated as an empty list rather than an
                        // error.
                        if (reportDir == null) {
                            reportFiles = new File[0];
                        } else {
                            reportFiles = reportDir.listFiles(com.facebook.internal.z_2.c);
                        }
                        ArrayList arrayList = new ArrayList();
                        for (File file : reportFiles) {
                            h6.a_2 report = new h6.a_2(file);
                            // Only reports with both fields non-null are sent.
                            if (report.b != null && report.c != null) {
                                arrayList.add(report);
                            }
                        }
                        h6.b_2 comparator = h6.b_2.b;
                        // Sorting is skipped for zero or one report.
                        if (arrayList.size() > 1) {
                            Collections.sort(arrayList, comparator);
                        }
                        JSONArray jSONArray = new JSONArray();
                        int index = 0;
                        // At most 1000 entries go into the payload, while the callback still gets
                        // the full list.
                        while (index < arrayList.size() && index < 1000) {
                            jSONArray.put(arrayList.get(index));
                            index++;
                        }
                        d6.f_2.f("error_reports", jSONArray, new n5.c_2(arrayList));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void e(da.b_2 client) {
        da.a_2.a_3<Object> serializer = g9.r_2.c;
    }

    @Override
    public void f(w8.l_2 task1) {
        int flag = CreationActivity.DEFAULT_FLAG;
        e_2.l(task1, "task1");
    }

    @Override
    public void g(Exception it1) {
    }

    @Override
    public List a(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override
    public Object b(JsonReader jsonReader) throws IOException {
        // Mode 12 reads with d. Every other mode reads with a.
        switch (this.mode) {
            case 12:
                return p9.a_2.d(jsonReader);
            default:
                return p9.a_2.a(jsonReader);
        }
    }
}
