package com.lordera.sjsjh.ui.activity.home

import android.webkit.WebView
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.constant.ApiConfig

/** Shows the server's page of all features. */
class WebActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_web
    override fun initData() {}
    override fun start() {}

    override fun initView() {
        setTop("全部功能")
        findViewById<WebView>(R.id.webView).loadUrl(ApiConfig.webPage)
    }
}
