package com.lordera.sjsjh.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.google.gson.Gson
import com.lordera.sjsjh.R
import com.lordera.sjsjh.bean.UserDetailBean
import com.lordera.sjsjh.constant.ApiConfig
import com.lordera.sjsjh.utils.Logger
import com.lordera.sjsjh.utils.OkHttpUtils
import com.lordera.sjsjh.utils.SaveUtil
import com.lordera.sjsjh.utils.click
import com.lordera.sjsjh.utils.isNotNull
import org.json.JSONObject

/**
 * Every screen: sets layoutId(), then runs initData(), initView() and start() in that order.
 */
abstract class BaseActivity : ComponentActivity() {
    val TAG: String = javaClass.simpleName
    private var loading: ProgressDialog? = null

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initData()
        initView()
        start()
    }

    /** Title of the shared toolbar; its back button closes the screen. */
    fun setTop(title: String?) {
        findViewById<TextView>(R.id.toolbar_title)?.text = title
        findViewById<View>(R.id.toolbar_left_image_back)?.click { finish() }
    }

    fun showLoading(msg: String) {
        hideLoading()
        loading = ProgressDialog.show(this, null, msg)
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }

    /** Dims (or restores) the window behind a popup. */
    fun bgAlpha(alpha: Float) {
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp
    }

    /**
     * Reads the user detail into SaveUtil: a member has a member_time still in the future, or
     * member_type 7 with uses left.
     */
    fun requestMember() {
        if (!isNotNull(SaveUtil.token)) return
        val json = JSONObject().put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                val user = Gson().fromJson(data.toString(), UserDetailBean::class.java).data ?: return
                SaveUtil.memberNum = user.member_type
                SaveUtil.remainNum = user.remain_num
                val time = user.member_time
                SaveUtil.member = if (user.member_type == 7) user.remain_num > 0
                else time != null && time * 1000L > System.currentTimeMillis()
            }

            override fun onError(meg: String?) {
                Logger.d(TAG, "requestMember meg:$meg")
            }
        })
    }

    /** Reports one use of a count-based membership, then refreshes SaveUtil.remainNum. */
    fun upRemainNum() {
        val json = JSONObject().put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.upRemainNum, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                requestMember()
            }

            override fun onError(meg: String?) {
                Logger.d(TAG, "upRemainNum meg:$meg")
            }
        })
    }
}
