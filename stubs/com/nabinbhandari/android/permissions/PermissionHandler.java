// Stand-in for the nabinbhandari Permissions library's callback (not served): see Permissions.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/**
 * Permission-request callback: subclasses must supply onGranted; the denial hooks here are empty
 * and onBlocked returns false.
 */
public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {}

    public boolean onBlocked(Context context, ArrayList<String> blockedPermissions) {
        return false;
    }

    public void onJustBlocked(Context context, ArrayList<String> justBlockedPermissions, ArrayList<String> deniedPermissions) {}
}
