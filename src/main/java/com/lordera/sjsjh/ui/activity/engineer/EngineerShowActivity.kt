/*
 * Shows one engineer's profile, taken from JSON in the launching intent, and opens a
 * customer-service chat about that engineer. initView parses the "item" extra into engineer, fills
 * the toolbar and text fields, loads images with Glide and wires the booking button. The click
 * handler logs an analytics event, installs an avatar and nickname provider for chat rows, sends a
 * booking text and opens the chat screen. start fires two independent POSTs: one fills tvDrsd, the
 * other stores the user's avatar URL in imgStr, which the provider reads for sent messages.
 */
package com.lordera.sjsjh.ui.activity.engineer

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toolbar
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.bean.EngineersBean
import com.lordera.sjsjh.bean.UserDetailBean
import com.lordera.sjsjh.chat.MyChatActivity
import com.lordera.sjsjh.constant.ApiConfig
import com.lordera.sjsjh.ui.view.CircleImageView
import com.lordera.sjsjh.utils.Logger
import com.lordera.sjsjh.utils.OkHttpUtils
import com.lordera.sjsjh.utils.SaveUtil
import com.lordera.sjsjh.utils.click
import com.lordera.sjsjh.utils.isNotNull
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.easeui.UIProvider
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.MessageHelper
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class EngineerShowActivity : BaseActivity() {
    private lateinit var engineer: EngineersBean.DataBean.SwitchBean.EngineerBean

    override
    fun initView() {
        // Inside the nested also blocks, it refers to each found view, not to the intent.
        intent?.also {
            val item = it.getStringExtra("item")
            item?.also { s ->
                engineer = Gson().fromJson(s, EngineersBean.DataBean.SwitchBean.EngineerBean::class.java)
            }
            setTop(engineer.name)
            findViewById<ImageButton>(R.id.toolbar_left_image_back)?.also {
                it.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back))
            }
            findViewById<Toolbar>(R.id.toolbar)?.also {
                it.setBackgroundColor(ContextCompat.getColor(this, R.color.engineer_color))
            }
            findViewById<TextView>(R.id.toolbar_title).also {
                it.setTextColor(ContextCompat.getColor(this, R.color.white))
            }
            findViewById<TextView>(R.id.tvName).also {
                it.text = engineer.name
            }
            findViewById<TextView>(R.id.tvPosition).also {
                it.text = engineer.position
            }
            findViewById<TextView>(R.id.tvNum).also {
                // num is not a string, so it is converted before display.
                it.text = engineer.num.toString()
            }
            findViewById<TextView>(R.id.tvMajor).also {
                it.text = engineer.major
            }
            // If the avatar fails to load, the view shows a plain colour instead of an image.
            Glide.with(this).load(engineer.avatar).error(R.color.bt_color).into(findViewById<CircleImageView>(R.id.head_view))
            // The process image is only requested when a URL is present; a failed load falls back
            // to the bundled process drawable.
            engineer.service_process?.also {
                Glide.with(this).load(engineer.service_process).error(R.drawable.engineer_process).into(findViewById<ImageView>(R.id.engineerProcess))
            }

            if (isNotNull(engineer.service_description)) {
                // the description marks line breaks with "<tab>"
                val s = engineer.service_description.replace("<tab>", "\n")
                findViewById<TextView>(R.id.service_description).text = s
            }
        }
        findViewById<ImageView>(R.id.bt).click {
            //友盟
            val param = HashMap<String, String>()
            // The event parameter pairs the engineer's position with a fixed booking suffix, so
            // analytics can tell engineers apart.
            param["name"] = "${engineer.position}—— 预约恢复"
            MobclickAgent.onEvent(this, "engineer_click", param)
            // Without a previous chat login the click does nothing: no provider, no message and no
            // chat screen.
            if (ChatClient.getInstance().isLoggedInBefore) {
                // The provider is set on the shared UIProvider instance and replaced on every
                // click. Its callback runs for each message row drawn, choosing by direction.
                UIProvider.getInstance().setUserProfileProvider { context, message, imageView, textView ->
                        if (message.direct() == Message.Direct.RECEIVE) {
                            val agentInfo = MessageHelper.getAgentInfo(message)
                            val agentUser = message.officialAccount
                            if (textView != null) {
                                // The sender id is the fallback label. A non-empty agent nickname
                                // overrides it.
                                textView.text = message.from()
                                if (agentInfo != null) {
                                    if (!TextUtils.isEmpty(agentInfo.nickname)) {
                                        textView.text = agentInfo.nickname
                                    }
                                }
                            }

                            // Without an image view there is nothing left to draw for this row.
                            imageView ?: return@setUserProfileProvider
                            // The default avatar goes in first, so a row whose URLs are both empty
                            // still shows an image.
                            imageView.setImageResource(R.drawable.hd_default_avatar);

                            var imgUrl = ""
                            if (agentUser != null) {
                                if (!TextUtils.isEmpty(agentUser.img)) {
                                    imgUrl = agentUser.img
                                }
                            }

                            if (!TextUtils.isEmpty(imgUrl)) {
                                // A value that does not start with http, such as a
                                // protocol-relative path beginning with //, gets the http: scheme
                                // prefixed.
                                imgUrl = if (imgUrl.startsWith("http"))  imgUrl else "http:$imgUrl"
                                Glide.with(context).load(imgUrl).apply(RequestOptions.placeholderOf(
                                        R.drawable.hd_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView)
                            }

                            // This second load targets the same view. When both URLs exist, the
                            // agent avatar request supersedes the official account image and is
                            // shown circle-cropped.
                            var imgUrl2 = ""
                            if (agentInfo != null) {
                                if (!TextUtils.isEmpty(agentInfo.avatar)) {
                                    imgUrl2 = agentInfo.avatar
                                }
                            }

                            if (!TextUtils.isEmpty(imgUrl2)) {
                                imgUrl2 = if (imgUrl2.startsWith("http"))  imgUrl2 else "http:$imgUrl2"
                                Glide.with(context).load(imgUrl2).apply(
                                        RequestOptions.placeholderOf(R.drawable.hd_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop()).into(imageView)
                            }
                        } else {
                            // Sent messages show imgStr, the current user's avatar, which is
                            // filled in by getUserDetail after start(). Until that request succeeds it
                            // stays empty, so the placeholder shows.
                            Glide.with(context).load(imgStr).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.hd_default_avatar).into(imageView)
                        }
                    }
                    //打开聊天页面
                    val intent = IntentBuilder(this).setTargetClass(MyChatActivity::class.java)
                            .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                            .setTitleName(engineer.position)
                            .setShowUserNick(true).build()
                    // The booking text is the Chinese word for booking followed by the position.
                    // It is sent to the same service number the chat screen targets, before that
                    // screen opens.
                    val  message = Message.createTxtSendMessage("预约${engineer.position}", "YOUR_SERVICE_IM_NUMBER")
                    //发送消息
                    ChatClient.getInstance().chatManager().sendMessage(message)
                    startActivity(intent)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    var num = 0
    /**
     * Posts the saved token to the engineer list endpoint. Only the drsd strings of the reply are
     * used here.
     */
    private fun getList() {
        val json = org.json.JSONObject()
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.engineerList, json.toString(), object :
                OkHttpUtils.HttpCallBack {
            override
            fun onSuccess(data: org.json.JSONObject) {
                Logger.d("test", "工程师 +++++++++++++data:${data}")
                val response: EngineersBean = Gson().fromJson(data.toString(), EngineersBean::class.java)

                // The entries are joined by newlines, so a reply of a, b, c shows three lines. For
                // an empty list the range 0..-1 has no steps and tvDrsd keeps its current text.
                response.data.switchX.drsd.also { list ->
                    val size = list.size - 1

                    (0..size).forEach {
                        // Each later step appends to the text already in the view. Step 0 replaces
                        // it, so text from the layout or an earlier call does not stay.
                        if (it != 0) {
                            findViewById<TextView>(R.id.tvDrsd).text = "${findViewById<TextView>(R.id.tvDrsd).text}\n${list[it]}"
                        } else {
                            findViewById<TextView>(R.id.tvDrsd).text = list[it].toString()
                        }
                    }
                }
            }

            override
            // Failures are only logged; the screen keeps whatever tvDrsd already shows.
            fun onError(meg: String?) {
                Logger.d("test", "工程师++++++++ meg:${meg}")
            }
        })
    }
    /**
     * Both requests start together and their replies may arrive in either order. The chat avatar
     * only depends on getUserDetail having finished before a message is drawn.
     */
    override fun start() {
        getList()
        getUserDetail()
    }

    /**
     * Stays empty until getUserDetail succeeds, and the provider reads it whenever it draws a sent
     * message.
     */
    var imgStr: String = ""

    /**
     * Posts the saved token to the user detail endpoint and keeps only the avatar field of the
     * reply.
     */
    fun getUserDetail() {
        val json = org.json.JSONObject()
        json.put("token", SaveUtil.token)

        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, json.toString(), object :
                OkHttpUtils.HttpCallBack {
            @SuppressLint("SetTextI18n")
            override
            fun onSuccess(data: org.json.JSONObject) {
                Logger.d("test", "用户详情 data:${data}")
                val response = Gson().fromJson(data.toString(), UserDetailBean::class.java)

                // A reply without data leaves imgStr as it was, so sent messages keep the
                // placeholder avatar.
                if(response.data == null)
                    return
                imgStr = response.data.avatar
            }
            override
            fun onError(meg: String?) {
                // Errors are only logged; imgStr is not changed.
                Logger.d("test", "用户详情 meg:${meg}")
            }
        })


    }

    /**
     * Nothing to load here; both requests are started from start.
     */
    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_engineer_show
    }
}
