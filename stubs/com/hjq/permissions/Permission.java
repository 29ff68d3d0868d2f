// Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: the permission names the app asks for.
package com.hjq.permissions;

public final class Permission {
    /** Access to all files; a special permission granted on the system's settings page (Android 11+). */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
}
