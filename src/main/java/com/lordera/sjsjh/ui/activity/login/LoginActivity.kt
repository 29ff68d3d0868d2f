package com.lordera.sjsjh.ui.activity.login

import android.widget.EditText
import com.hyphenate.chat.ChatClient
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.constant.ApiConfig
import com.lordera.sjsjh.utils.Logger
import com.lordera.sjsjh.utils.OkHttpUtils
import com.lordera.sjsjh.utils.SaveUtil
import com.lordera.sjsjh.utils.click
import com.lordera.sjsjh.utils.toast
import org.json.JSONObject

/** Logs in with mobile and password, keeps the token, logs the chat client in and returns. */
class LoginActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_login
    override fun initData() {}
    override fun start() {}

    override fun initView() {
        setTop("登录")
        findViewById<android.view.View>(R.id.btLogin).click {
            val mobile = findViewById<EditText>(R.id.etMobile).text.toString().trim()
            val password = findViewById<EditText>(R.id.etPassword).text.toString()
            if (mobile.isEmpty() || password.isEmpty()) {
                toast(this, "请输入手机号和密码")
            } else {
                login(mobile, password)
            }
        }
    }

    private fun login(mobile: String, password: String) {
        val json = JSONObject().put("mobile", mobile).put("password", password)
        OkHttpUtils.getInstance().postJson(ApiConfig.login, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                if (data.optInt("status") != 1) return toast(this@LoginActivity, data.optString("msg"))
                SaveUtil.token = data.getJSONObject("data").getString("token")
                ChatClient.getInstance().login(mobile, password, object : ChatClient.Callback {
                    override fun onSuccess() {}
                    override fun onError(code: Int, error: String?) = Logger.d(TAG, "chat login $code $error")
                })
                requestMember()
                finish()
            }

            override fun onError(meg: String?) {
                toast(this@LoginActivity, "登录失败：$meg")
            }
        })
    }
}
