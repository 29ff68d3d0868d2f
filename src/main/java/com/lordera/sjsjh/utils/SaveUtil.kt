package com.lordera.sjsjh.utils

import android.content.Context
import android.content.SharedPreferences

/** The app's settings, kept in SharedPreferences. */
object SaveUtil {
    /**
     * init must run before any property is read or written, or lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("save", Context.MODE_PRIVATE)
    }

    var token: String?
        get() = sp.getString("token", null)
        set(value) = sp.edit().putString("token", value).apply()
    var examine: Boolean
        get() = sp.getBoolean("examine", false)
        set(value) = sp.edit().putBoolean("examine", value).apply()
    var member: Boolean
        get() = sp.getBoolean("member", false)
        set(value) = sp.edit().putBoolean("member", value).apply()
    var memberNum: Int
        get() = sp.getInt("memberNum", 0)
        set(value) = sp.edit().putInt("memberNum", value).apply()
    var remainNum: Int
        get() = sp.getInt("remainNum", 0)
        set(value) = sp.edit().putInt("remainNum", value).apply()
    /** The consent dialog was agreed to once. */
    var agree: Boolean
        get() = sp.getBoolean("agree", false)
        set(value) = sp.edit().putBoolean("agree", value).apply()
}
