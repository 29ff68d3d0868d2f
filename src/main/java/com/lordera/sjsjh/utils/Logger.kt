package com.lordera.sjsjh.utils

import android.util.Log

object Logger {
    /**
     * Lets Java call Logger.d directly, without going through INSTANCE.
     */
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
