// Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: asks the platform
// for runtime permissions, and sends the user to the settings page for all-files access.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        // This stub needs a ComponentActivity and throws ClassCastException for any other
        // Activity, whereas XXPermissions accepts a plain Activity.
        ComponentActivity owner = (ComponentActivity) activity;
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        if (allFilesSetting()) {
            ActivityResultLauncher<Intent> settings = owner.getActivityResultRegistry().register("xxpermissions",
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        launcher[0].unregister();
                        answer(callback, true);
                    });
            launcher[0] = settings;
            settings.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        } else {
            ActivityResultLauncher<String[]> runtime = owner.getActivityResultRegistry().register("xxpermissions",
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher[0].unregister();
                        answer(callback, false);
                    });
            launcher[0] = runtime;
            runtime.launch(platformNames().toArray(new String[0]));
        }
    }

    /** Opens the app's page in the system settings. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permissions argument is ignored here: this stub always opens the app details page,
        // while XXPermissions picks the page that fits them.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }

    private void answer(OnPermissionCallback callback, boolean fromSettings) {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        boolean never = fromSettings;
        for (String name : platformNames()) {
            never |= !activity.shouldShowRequestPermissionRationale(name);
        }
        callback.onDenied(denied, never);
    }

    private boolean allFilesSetting() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE);
    }

    /** Before Android 11, all-files access is the two storage permissions. */
    private List<String> platformNames() {
        List<String> names = new ArrayList<>();
        for (String name : permissions) {
            if (name.equals(Permission.MANAGE_EXTERNAL_STORAGE)) {
                if (!allFilesSetting()) {
                    names.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                }
            } else {
                names.add(name);
            }
        }
        return names;
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String name : permissions) {
            boolean granted;
            if (name.equals(Permission.MANAGE_EXTERNAL_STORAGE) && allFilesSetting()) {
                granted = Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            } else if (name.equals(Permission.MANAGE_EXTERNAL_STORAGE)) {
                granted = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            } else {
                granted = activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                denied.add(name);
            }
        }
        return denied;
    }
}
