package com.lordera.sjsjh.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lordera.sjsjh.R;
import com.lordera.sjsjh.base.BaseApplication;

public class APKVersionCodeUtils {

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty string rather than null, so callers need no null
            // check.
            return "";
        }
    }

    /** The build's channel code (res/values channel). */
    public static String getFlavor() {
        return BaseApplication.getMContext().getString(R.string.channel);
    }
}
