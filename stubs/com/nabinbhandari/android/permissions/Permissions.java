// Stand-in for the nabinbhandari Permissions library (not served): checks the permissions and calls
// the handler's onGranted when all are granted, else onDenied with the missing ones. It asks for none.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class Permissions {
    private Permissions() {}

    /** The library's request options; the stand-in reads none. */
    public static final class Options {}

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) denied.add(permission);
        }
        // Nothing is asked for, so onBlocked and onJustBlocked are never called, unlike the
        // library.
        if (denied.isEmpty()) handler.onGranted();
        else handler.onDenied(context, denied);
    }
}
