/*
 * Shows the user's profile screen with name, phone and membership status. It also has entries for
 * renaming, feedback, VIP, agreements, customer-service chat, logout and account cancellation.
 * Being signed in is judged by SaveUtil.token: onResume calls start, which either fetches the user
 * detail (filling the views, userId and imgStr) or resets the screen to its logged-out state.
 * initView wires the click handlers, most of which send users without a token to the login screen.
 * Logout and cancellation both clear the token, call start again and open login, while the chat
 * entry installs a profile provider that keeps the imgStr value from when the chat opened.
 */
package com.lordera.sjsjh.ui.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.bean.UserDetailBean
import com.lordera.sjsjh.bean.UserEdit
import com.lordera.sjsjh.chat.MyChatActivity
import com.lordera.sjsjh.constant.ApiConfig
import com.lordera.sjsjh.ui.activity.FeedbackActivity
import com.lordera.sjsjh.ui.activity.VipActivity
import com.lordera.sjsjh.ui.activity.agreement.ClauseActivity
import com.lordera.sjsjh.ui.activity.agreement.PrivateActivity
import com.lordera.sjsjh.ui.activity.login.LoginActivity
import com.lordera.sjsjh.utils.DateUtil
import com.lordera.sjsjh.utils.Logger
import com.lordera.sjsjh.utils.OkHttpUtils
import com.lordera.sjsjh.utils.SaveUtil
import com.lordera.sjsjh.utils.isNotNull
import com.lordera.sjsjh.utils.click
import com.lordera.sjsjh.utils.toast
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.easeui.UIProvider
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.AgentInfo
import com.hyphenate.helpdesk.model.MessageHelper
import com.mumu.dialog.MMAlertDialog
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

class InformationActivity : BaseActivity() {
    /**
     * Runs start on every resume, so coming back from login, rename or VIP screens refreshes the
     * labels and entries from the current token and server data.
     */
    override fun onResume() {
        super.onResume()
        start()
    }

    /**
     * Left empty; all loading happens in start, which onResume calls.
     */
    override fun initData() {
    }

    /**
     * Server id of the user. It stays 0 until a detail response in start sets it, and
     * requestLogout sends it along with the token.
     */
    private var userId : Int = 0
    /**
     * imgStr holds the avatar from the last detail response. The chat profile provider gets a copy
     * of it when the chat opens, for messages this user sends.
     */
    var imgStr: String = ""
    /**
     * Asks the server to cancel the account for the current token and userId, and does nothing
     * without a token. On status 1 it clears the token, lets start reset the views, opens login
     * and logs out of the chat client. Any other status, or a network error, only shows a failure
     * toast.
     */
    private fun requestLogout() {
        if (isNotNull(SaveUtil.token)){
            val json =  JSONObject()
            json.put("token",SaveUtil.token)
            json.put("id",userId)
            Logger.d("test", "注销账户 json:${json}")
            OkHttpUtils.getInstance().postJson(ApiConfig.requestLogout, json.toString(),object : OkHttpUtils.HttpCallBack{
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "注销账户 data:${data}")
                    val bean = Gson().fromJson(data.toString(), UserEdit::class.java)
                    if (bean.status==1){
                        SaveUtil.token = null
                        start()
                        startActivity(Intent(this@InformationActivity,LoginActivity::class.java))
                       ChatClient.getInstance().logout(false, null)
                    } else {
                        toast(this@InformationActivity, "注销失败")
                    }
                }
                override fun onError(meg: String?) {
                    Logger.d("test", "注销账户 meg:${meg}")
                    toast(this@InformationActivity, "注销失败")
                }
            })
        }
    }

    /**
     * Posts a new display name for the current token. Only on status 1, and only if the token is
     * still set when the response arrives, tvName shows the name after a label prefix; errors are
     * only logged.
     */
    private fun editName(content: String) {
        val json =  JSONObject()
        json.put("token",SaveUtil.token)
        json.put("name",content)
        // With Android's org.json, putting null removes the key, so the body carries only token
        // and name.
        json.put("avatar",null)
        Logger.d("test", "用户详情 json:${json}")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserEdit, json.toString(),object : OkHttpUtils.HttpCallBack{
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:${data}")
                val bean = Gson().fromJson(data.toString(), UserEdit::class.java)
                if (bean.status==1){
                    if (SaveUtil.token.isNotNull()){
                        findViewById<TextView>(R.id.tvName)?.text= "用户名称：${content}"
                    }
                }
            }
            override fun onError(meg: String?) {
                Logger.d("test", "用户详情 meg:${meg}")
            }
        })
    }


    /**
     * With a token, this shows the logout, cancellation and rename entries, fetches the user detail
     * and fills the views. Without one, it resets the labels to the logged-out prompts and hides
     * those entries.
     */
    override fun start() {
        // The three entries become visible before the request is sent, so they stay visible even
        // if the detail request then fails.
        if (isNotNull(SaveUtil.token)){
            findViewById<ImageView>(R.id.logout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.cancellation).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.setName).visibility = View.VISIBLE
            val json =  JSONObject()
            json.put("token",SaveUtil.token)
            Logger.d("test", "用户详情 json:${json}")
            OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, json.toString(),object : OkHttpUtils.HttpCallBack{
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:${data}")
                    val bean = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                    // A response without data leaves the views unchanged, and userId and imgStr
                    // keep their earlier values.
                    if (bean.data==null){
                        return
                    }
                    findViewById<TextView>(R.id.tvName)?.text= bean.data.name
                    findViewById<TextView>(R.id.tvPhone).text= bean.data.mobile
                    // These two fields are set only here; requestLogout and the chat profile
                    // provider read them later.
                    userId = bean.data.id
                    imgStr = bean.data.avatar

                    // Member type 7 shows the count of remaining uses instead of a date; for
                    // example, remain_num 3 puts 3 into the label.
                    if (bean.data.member_type == 7){
                        findViewById<TextView>(R.id.tvTime)?.text =  "还剩${bean.data.remain_num}次使用次数"
                    }else{
                        // Without member_time, the upgrade prompt is shown instead of a date.
                        if (bean.data.member_time!=null){
                            // member_time is read as epoch seconds and multiplied by 1000L to get
                            // milliseconds. For example, 1700000000 becomes 1700000000000. It stays
                            // a Long, so times past 2038 don't overflow.
                            findViewById<TextView>(R.id.tvTime)?.text = DateUtil.TimeYMDHM((bean.data.member_time *1000L).toString())
                        }else{
                            findViewById<TextView>(R.id.tvTime)?.text = "升级VIP，享受更多专属特权"
                        }
                    }

                }
                // Errors are only logged; the labels keep their previous text.
                override fun onError(meg: String?) {
                    Logger.d("test", "用户详情 meg:${meg}")

                }
            })
        }else{
            // All three labels are reset, so details from a previous account don't remain after
            // logout or cancellation.
            findViewById<TextView>(R.id.tvName)?.text= "请先登录"
            findViewById<TextView>(R.id.tvTime)?.text = "升级VIP，享受更多专属特权"
            findViewById<TextView>(R.id.tvPhone).text = "请先登录"
            findViewById<ImageView>(R.id.logout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cancellation).visibility = View.GONE
            findViewById<LinearLayout>(R.id.setName).visibility = View.GONE
        }
    }

    override fun initView() {
        // Handlers that need an account check the token at click time, not at setup, so a login
        // made later is honored without rebuilding the screen.
        findViewById<LinearLayout>(R.id.setName).click {
            if (SaveUtil.token.isNotNull()){
                startActivity(Intent(this@InformationActivity, EditNameActivity::class.java))
            }else{
                startActivity(Intent(this@InformationActivity,LoginActivity::class.java))
            }
        }

        setTop("")
        // SaveUtil.examine only picks which of two captions the feedback entry shows; both
        // captions open the same FeedbackActivity.
        if (SaveUtil.examine) {
            findViewById<TextView>(R.id.feedBackTv).text = "意见反馈"
        } else {
            findViewById<TextView>(R.id.feedBackTv).text = "申诉退款"
        }

        findViewById<LinearLayout>(R.id.feedBack).click {
            val params = HashMap<String, String>()
            params["name"] = "意见反馈"
            // The analytics event is recorded on every click, before the login check.
            MobclickAgent.onEvent(this@InformationActivity, "user_click", params)
            if (SaveUtil.token.isNotNull()){
                startActivity(Intent(this@InformationActivity, FeedbackActivity::class.java))
            }else{
                startActivity(Intent(this@InformationActivity,LoginActivity::class.java))
            }
        }

        findViewById<LinearLayout>(R.id.cancellation).click {
            val params = HashMap<String, String>()
            params["name"] = "注销账号"
            MobclickAgent.onEvent(this@InformationActivity, "user_click", params)
            if (SaveUtil.token!=null) {
                // Cancel only closes the dialog. Confirm starts requestLogout and closes the
                // dialog at once; the server's answer arrives later through the callback in
                // requestLogout.
                MMAlertDialog.showDialog(this, "提示", "是否要注销当前账号？", "取消", "确定", false,
                    { dialog, which ->
                        dialog.dismiss()
                    }) { dialog, which ->
                        requestLogout()
                        dialog.dismiss()
                    }
            }else{
                startActivity(Intent(this@InformationActivity,LoginActivity::class.java))
            }
        }

        findViewById<LinearLayout>(R.id.vip).click {
            if (SaveUtil.token.isNotNull()){
                startActivity(Intent(this@InformationActivity,VipActivity::class.java))
            }else{
                startActivity(Intent(this@InformationActivity,LoginActivity::class.java))
            }
        }


        // The agreement pages open with or without a token.
        findViewById<LinearLayout>(R.id.registration).click {
            startActivity(Intent(this, ClauseActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.privacy).click {
            startActivity(Intent(this, PrivateActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.service).click {
            val params = HashMap<String, String>()
            params["name"] = "客服"
            // This entry is logged under home_click, while the feedback and cancellation entries
            // use user_click.
            MobclickAgent.onEvent(this@InformationActivity, "home_click", params)
            if (SaveUtil.token.isNotNull()){
                // With a token but no earlier chat login, the click does nothing.
                if (ChatClient.getInstance().isLoggedInBefore) {
                    // The provider outlives this screen, so it keeps a copy of imgStr, not the screen.
                    val avatar = imgStr
                    // The provider is replaced on each click, so sent messages show the imgStr
                    // captured at the latest chat open.
                    UIProvider.getInstance()
                        .setUserProfileProvider { context, message, avatarView, nickNameView ->
                            if (message.direct() == Message.Direct.RECEIVE) {
                                val agentInfo: AgentInfo? = MessageHelper.getAgentInfo(message)
                                val officialAccount = message.officialAccount
                                if (nickNameView != null) {
                                    // The nickname starts as the sender id and is replaced by the
                                    // agent nickname when that is not empty.
                                    nickNameView.text = message.from()
                                    if (agentInfo != null && !TextUtils.isEmpty(agentInfo.nickname)) {
                                        nickNameView.text = agentInfo.nickname
                                    }
                                }
                                if (avatarView != null) {
                                    // The default avatar is set first, then the official account
                                    // image loads. An agent avatar, if present, loads into the
                                    // same view afterwards with a circle crop; Glide cancels the
                                    // earlier load for that view, so the agent picture wins.
                                    avatarView.setImageResource(R.drawable.hd_default_avatar)
                                    if (officialAccount != null && !TextUtils.isEmpty(officialAccount.img)) {
                                        val url = officialAccount.img
                                        if (!TextUtils.isEmpty(url)) {
                                            val picture = if (!url.startsWith("http")) "http:$url" else url
                                            Glide.with(context).load(picture)
                                                .apply(RequestOptions.placeholderOf(R.drawable.hd_default_avatar)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                                .into(avatarView)
                                        }
                                    }
                                    if (agentInfo != null && !TextUtils.isEmpty(agentInfo.avatar)) {
                                        val url = agentInfo.avatar
                                        if (!TextUtils.isEmpty(url)) {
                                            val picture = if (!url.startsWith("http")) "http:$url" else url
                                            Glide.with(context).load(picture)
                                                .apply(RequestOptions.placeholderOf(R.drawable.hd_default_avatar)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .circleCrop())
                                                .into(avatarView)
                                        }
                                    }
                                }
                            } else {
                                // Messages this user sent show the avatar from the last detail
                                // response. If it was never loaded, the placeholder stays.
                                Glide.with(context).load(avatar)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.hd_default_avatar)
                                    .into(avatarView)
                            }
                        }
                    // Builds the chat intent aimed at MyChatActivity, with a fixed title and the
                    // user nickname shown.
                    val intent = IntentBuilder(this)
                        .setTargetClass(MyChatActivity::class.java)
                        .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                        .setTitleName("客服")
                        .setShowUserNick(true)
                        .build()
                    startActivity(intent)
                }
            }else{
                startActivity(Intent(this@InformationActivity, LoginActivity::class.java))
            }
        }
        findViewById<ImageView>(R.id.logout).click {
            if (SaveUtil.token != null) {
                // Confirm logs out of chat, clears the token and lets start reset the views. It
                // then opens login with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities
                // above an existing login screen in the task.
                MMAlertDialog.showDialog(this, "提示", "是否退出当前帐户？", "取消", "确定", false,
                    { dialog, which ->
                        dialog.dismiss()
                    }) { dialog, which ->
                    ChatClient.getInstance().logout(false, null)
                    // The token must be cleared before start runs, so that start takes its
                    // logged-out branch and hides the account entries.
                    SaveUtil.token = null
                    start()
                    startActivity(
                        Intent(
                            this@InformationActivity,
                            LoginActivity::class.java
                        ).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                    )
                    dialog.dismiss()
                }
            } else {
                startActivity(Intent(this@InformationActivity, LoginActivity::class.java))
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_information
    }
}
