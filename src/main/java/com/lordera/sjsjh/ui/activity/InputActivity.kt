package com.lordera.sjsjh.ui.activity

import android.view.View
import android.widget.EditText
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.utils.OkHttpUtils
import com.lordera.sjsjh.utils.SaveUtil
import com.lordera.sjsjh.utils.click
import com.lordera.sjsjh.utils.toast
import org.json.JSONObject

/** One text field whose content is posted under key to url; empty is refused, status 1 returns. */
abstract class InputActivity(private val title: String, private val hint: String, private val key: String) : BaseActivity() {
    abstract val url: String

    override fun layoutId() = R.layout.activity_input
    override fun initData() {}
    override fun start() {}

    override fun initView() {
        setTop(title)
        val input = findViewById<EditText>(R.id.etContent)
        input.hint = hint
        findViewById<View>(R.id.btSubmit).click {
            val text = input.text.toString().trim()
            if (text.isEmpty()) return@click toast(this, hint)
            val json = JSONObject().put("token", SaveUtil.token).put(key, text)
            OkHttpUtils.getInstance().postJson(url, json.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    toast(this@InputActivity, data.optString("msg"))
                    if (data.optInt("status") == 1) finish()
                }

                override fun onError(meg: String?) {
                    toast(this@InputActivity, "提交失败：$meg")
                }
            })
        }
    }
}
