package com.lordera.sjsjh.base

import android.app.Application
import android.content.Context
import com.hyphenate.chat.ChatClient
import com.lordera.sjsjh.utils.SaveUtil

class BaseApplication : Application() {
    companion object {
        @JvmStatic
        lateinit var mContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
        SaveUtil.init(this)
        ChatClient.getInstance().init(this)
    }
}
