/*
 * Shows the signed-in user's profile and a menu of account entries, and sends each tap either to
 * another screen or to the login screen when no token is saved. Every onResume calls start(),
 * which fetches the user detail when SaveUtil.token is set and fills the avatar, nickname and
 * membership line. It also keeps userId and the avatar URL in fields, rebuilds the menu and shows
 * the logout button; without a token it shows placeholders and hides logout. getChannel runs
 * alongside it and copies the audit flag of the first channel entry into SaveUtil.examine. Menu
 * taps are matched by the entry's label text, and logging out or deleting the account clears the
 * token, logs out the chat client and reruns start() before opening LoginActivity.
 */
package com.lordera.sjsjh.ui.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.base.BaseApplication
import com.lordera.sjsjh.bean.ChannelBean
import com.lordera.sjsjh.bean.PublicBean
import com.lordera.sjsjh.bean.UserDetailBean
import com.lordera.sjsjh.bean.UserEdit
import com.lordera.sjsjh.chat.MyChatActivity
import com.lordera.sjsjh.constant.ApiConfig
import com.lordera.sjsjh.ui.activity.FeedbackActivity
import com.lordera.sjsjh.ui.activity.VipActivity
import com.lordera.sjsjh.ui.activity.agreement.ClauseActivity
import com.lordera.sjsjh.ui.activity.agreement.PrivateActivity
import com.lordera.sjsjh.ui.activity.login.LoginActivity
import com.lordera.sjsjh.ui.adapter.MineAdapter
import com.lordera.sjsjh.utils.APKVersionCodeUtils
import com.lordera.sjsjh.utils.DateUtil
import com.lordera.sjsjh.utils.Logger
import com.lordera.sjsjh.utils.OkHttpUtils
import com.lordera.sjsjh.utils.SaveUtil
import com.lordera.sjsjh.utils.click
import com.lordera.sjsjh.utils.isNotNull
import com.lordera.sjsjh.utils.toast
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.easeui.UIProvider
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.MessageHelper
import com.mumu.dialog.MMAlertDialog
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.layout_home_4.*
import org.json.JSONObject

/**
 * Overrides layoutId, initView, initData and start from BaseActivity; the code shown here calls
 * start() itself from onResume and after each logout or account deletion.
 */
class UserActivity : BaseActivity() {

    /**
     * Stays 0 until a user-detail response sets it, and requestLogout sends whatever value it
     * holds at that moment, so a delete confirmed before the detail has loaded sends 0 as the id.
     */
    private var userId = 0
    /**
     * The click handler reads labels from this list by adapter position, so the adapter must show
     * the entries in this order.
     */
    private val mList = ArrayList<PublicBean>()
    private var mAdapter = MineAdapter()

    /**
     * Builds the menu from the token state at creation time; start() rebuilds it once login state
     * or profile data is known.
     */
    override fun initData() {
        initList()
    }

    /**
     * Clears the list before adding, so the repeated calls from start() never duplicate entries:
     * with a token the menu has 4 entries, without one it has 3.
     */
    fun initList(){
        mList.clear()
        mList.add(PublicBean(R.drawable.img_mine_vip,"专属权益"))
        mList.add(PublicBean(R.drawable.img_mine_private,"隐私协议"))
        mList.add(PublicBean(R.drawable.img_mine_register,"注册协议"))
        // Account deletion only makes sense for a logged-in user, so that entry is added only when
        // a token is stored.
        if(SaveUtil.token.isNotNull()){
            mList.add(PublicBean(R.drawable.img_mine_selete,"删除账户"))
        }

        mAdapter.setList(mList)
    }

    /**
     * Does nothing without a token; the response only updates SaveUtil.examine, and the screen
     * itself does not redraw from it.
     */
    private fun getChannel(){
        if(isNotNull(SaveUtil.token)){
            val json = JSONObject()
            json.put("token", SaveUtil.token)
            json.put("app_id", 266)
            json.put("code", APKVersionCodeUtils.getFlavor())
            // The token is masked in a separate copy parsed from the JSON text, so the request
            // body sent below still carries the real token.
            Logger.d("test", "判断会员+++++ json:${JSONObject(json.toString()).put("token", "***")}")
            OkHttpUtils.getInstance().postJson(ApiConfig.requestChannel,json.toString(),object :
                OkHttpUtils.HttpCallBack{
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "判断会员+++++ data:$data")
                    val body = Gson().fromJson(data.toString(), ChannelBean::class.java)
                    // Only the first channel entry sets the audit flag; an empty list leaves it as
                    // it was.
                    if(!body.data.isNullOrEmpty()) {
                        SaveUtil.examine = body.data[0].isAudit
                    }
                }

                // Failures are dropped silently, and SaveUtil.examine keeps whatever value it had
                // before.
                override fun onError(meg: String?) {

                }
            })

        }
    }

    /**
     * Runs both requests every time the screen comes back to the front, so the profile and flags
     * are fetched again after returning from any screen opened here.
     */
    override fun onResume() {
        super.onResume()
        start()
        getChannel()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setTop("")
        // Logged-in users record a "user_click" event and open VipActivity; everyone else is sent
        // to LoginActivity.
        go_vip.click {
            if(SaveUtil.token.isNotNull()){
                val map = HashMap<String, String>()
                map["name"] = "会员"
                MobclickAgent.onEvent(this, "user_click", map)
                startActivity(Intent(this,VipActivity::class.java))
            }else {
                startActivity(Intent(this,LoginActivity::class.java))
            }
        }

        // Same gate as the VIP button: a token leads to InformationActivity with an analytics
        // event, and no token leads to the login screen.
        lvInformation.click {
            if(SaveUtil.token.isNotNull()){
                val map = HashMap<String, String>()
                map["name"] = "设置"
                MobclickAgent.onEvent(this, "user_click", map)
                startActivity(Intent(this,InformationActivity::class.java))
            }else {
                startActivity(Intent(this,LoginActivity::class.java))
            }

        }

        initClick()
        rvMine.layoutManager = LinearLayoutManager(this)
        rvMine.adapter = mAdapter

        // Every tap first records a "user_click" event with the entry's label, then dispatches on
        // that same label. For "专属权益", "隐私协议" and "注册协议" the branch records a second event, so one
        // tap logs two events.
        mAdapter.setOnItemClickListener { _, _, position ->
            val map = HashMap<String, String>()
            // The !! throws if an entry has a null label; every entry added in initList has a
            // label.
            map["name"] = mList[position].content!!
            MobclickAgent.onEvent(this, "user_click", map)
            when (mList[position].content) {
                "专属权益" -> {
                    // Same behaviour as the go_vip button, including its extra analytics event.
                    if(SaveUtil.token.isNotNull()){
                        val map = HashMap<String, String>()
                        map["name"] = "会员"
                        MobclickAgent.onEvent(this, "user_click", map)
                        startActivity(Intent(this,VipActivity::class.java))
                    }else {
                        startActivity(Intent(this,LoginActivity::class.java))
                    }
                }
                "隐私协议" -> {
                    // The agreement screens open without a login check.
                    val map = HashMap<String, String>()
                    map["name"] = "隐私协议"
                    MobclickAgent.onEvent(this, "user_click", map)
                    startActivity(Intent(this,PrivateActivity::class.java))
                }
                "注册协议" -> {
                    val map = HashMap<String, String>()
                    map["name"] = "注册协议"
                    MobclickAgent.onEvent(this, "user_click", map)
                    startActivity(Intent(this,ClauseActivity::class.java))
                }
                "意见反馈" -> {
                    if(SaveUtil.token.isNotNull()){
                        startActivity(Intent(this,FeedbackActivity::class.java))
                    }else {
                        startActivity(Intent(this,LoginActivity::class.java))
                    }
                }
                "联系客服" -> {
                    if(SaveUtil.token.isNotNull()){
                        // The chat screen opens only when the chat client reports an earlier
                        // login; otherwise a logged-in tap does nothing visible.
                        if(ChatClient.getInstance().isLoggedInBefore){
                            // Sets a global profile provider each time this entry is tapped, so
                            // the latest callback decides how chat names and avatars are drawn.
                            UIProvider.getInstance().setUserProfileProvider { context, message, avatarView, nameView ->
                                if (message.direct() == Message.Direct.RECEIVE) {

                                    // Agent info and official account are read from the incoming
                                    // message and may both be null; each use below checks for
                                    // that.
                                    val agentInfo = MessageHelper.getAgentInfo(message)

                                    val officialAccount = message.officialAccount

                                    if (nameView != null) {
                                        // The sender id is shown first, then replaced by the agent
                                        // nickname when one is present.
                                        nameView.text = message.from()

                                        if (agentInfo != null && !TextUtils.isEmpty(agentInfo.nickname)) {
                                            nameView.text = agentInfo.nickname
                                        }
                                    }


                                    // The default avatar is set first. An official-account image
                                    // and then an agent avatar may follow, each a Glide load into
                                    // the same view, and a later request for a view replaces the
                                    // earlier one.
                                    if (avatarView != null) {

                                        //默认图标
                                        avatarView.setImageResource(R.drawable.hd_default_avatar)

                                        //官方账号头像
                                        if (officialAccount != null && !TextUtils.isEmpty(officialAccount.img)) {
                                            var headUrl = officialAccount.img
                                            if (!TextUtils.isEmpty(headUrl)) {
                                                if (!headUrl.startsWith("http")) {
                                                    headUrl = "http:$headUrl"
                                                }

                                                // The official-account avatar is drawn uncropped,
                                                // while the agent avatar below is circle-cropped.
                                                Glide.with(context)
                                                    .load(headUrl)
                                                    .apply(
                                                        RequestOptions.placeholderOf(R.drawable.hd_default_avatar)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    )
                                                    .into(avatarView)

                                            }

                                        }

                                        //座席头像设置
                                        if (agentInfo != null && !TextUtils.isEmpty(agentInfo.avatar)) {
                                            var headUrl = agentInfo.avatar
                                            if (!TextUtils.isEmpty(headUrl)) {
                                                if (!headUrl.startsWith("http")) {
                                                    headUrl = "http:$headUrl"
                                                }

                                                Glide.with(context)
                                                    .load(headUrl)
                                                    .apply(
                                                        RequestOptions.placeholderOf(R.drawable.hd_default_avatar)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .circleCrop()
                                                    )
                                                    .into(avatarView)

                                            }

                                        }


                                    }

                                } else {
                                    // Messages the user sent show the avatar URL saved by the last
                                    // successful start(); before that, imgStr is still the empty
                                    // string.
                                    Glide.with(context)
                                        .load(imgStr)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.hd_default_avatar)
                                        .into(avatarView)
                                }
                            }
                            // Builds the chat intent for MyChatActivity with a fixed title and
                            // user nicknames turned on.
                            val intent = IntentBuilder(this).setTargetClass(MyChatActivity::class.java)
                                .setServiceIMNumber("YOUR_KEFU_IM_NUMBER")
                                .setTitleName("客服")
                                .setShowUserNick(true)
                                .build()

                            startActivity(intent)
                        }

                    }else {
                        startActivity(Intent(this,LoginActivity::class.java))
                    }
                }
                "申诉退款" -> {
                    if(SaveUtil.token.isNotNull()){
                        startActivity(Intent(this,FeedbackActivity::class.java))
                    }else {
                        startActivity(Intent(this,LoginActivity::class.java))
                    }
                }
                "退出账户" -> {
                    // Asks for confirmation with a non-cancelable dialog; only the second button
                    // logs out.
                    MMAlertDialog.showDialog(this,"提示","是否要退出当前账号？","取消",
                        "退出",false,{dialog, _ ->
                            dialog.dismiss()
                        },{dialog, _ ->
                            ChatClient.getInstance().logout(false, null)
                            // With the token cleared, start() takes its logged-out branch and
                            // resets the views before the login screen opens.
                            SaveUtil.token = null
                            start()
                            // FLAG_ACTIVITY_CLEAR_TOP is set here but not in the logout button
                            // handler in initClick.
                            startActivity(Intent(this,LoginActivity::class.java).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP))
                            dialog.dismiss()
                        })
                }
                "删除账户" -> {
                    // The analytics event is recorded when the dialog opens, before the user
                    // confirms.
                    val map = HashMap<String, String>()
                    map["name"] = "删除账户"
                    MobclickAgent.onEvent(this, "user_click", map)
                    MMAlertDialog.showDialog(this,"提示","是否要注销当前账号？","取消",
                        "确定",false,{dialog, _ ->
                            dialog.dismiss()
                        },{dialog, _ ->
                            requestLogout()
                            // The dialog closes as soon as the request is sent; the result arrives
                            // later through requestLogout's callback.
                            dialog.dismiss()
                        })
                }
            }
        }
    }


    /**
     * Wires the logout button and writes the version label; this runs only once, from initView.
     */
    private fun initClick(){
        logout.click {
            // The handler reacts only when a token is stored, and start() hides this button when
            // there is none.
            if(SaveUtil.token != null){
                MMAlertDialog.showDialog(this,"提示","是否要退出当前账号？","取消",
                    "退出",false,{dialog, _ ->
                        dialog.dismiss()
                    },{dialog, _ ->
                        SaveUtil.token = null
                        ChatClient.getInstance().logout(false, null)
                        start()
                        startActivity(Intent(this,LoginActivity::class.java))
                        dialog.dismiss()
                    })
            }
        }
        // Takes the version name from the installed package through APKVersionCodeUtils.
        edition.text = "版本号:V${APKVersionCodeUtils.getVerName(this)}"
    }

    /**
     * Sends the token and the cached userId. Only a status of 1 counts as success, and then the
     * same local sign-out steps as a normal logout follow.
     */
    private fun requestLogout(){
        if(isNotNull(SaveUtil.token)){
            val json = JSONObject()
            json.put("token", SaveUtil.token)
            json.put("id", userId)
            Logger.d("test", "删除账户 json:${JSONObject(json.toString()).put("token", "***")}")
            OkHttpUtils.getInstance().postJson(ApiConfig.requestLogout,json.toString(),object :
                OkHttpUtils.HttpCallBack{
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "删除账户 data:$data")
                    val body = Gson().fromJson(data.toString(), UserEdit::class.java)
                    // Any status other than 1 leaves the session untouched and tells the user.
                    if(body.status != 1){
                        toast(this@UserActivity, "删除失败")
                        return
                    }
                    // Local session state is cleared only after the server confirms the deletion.
                    SaveUtil.token = null
                    ChatClient.getInstance().logout(false, null)
                    start()
                    startActivity(Intent(this@UserActivity,LoginActivity::class.java))
                }

                // Network or parse failures are logged and reported with the same toast as a
                // refused deletion.
                override fun onError(meg: String?) {
                    Logger.d("test", "删除账户 meg:$meg")
                    toast(this@UserActivity, "删除失败")
                }
            })

        }
    }


    /**
     * Sends a new nickname. Android's JSONObject.put with a null value removes that key, so the
     * body carries only token and name.
     */
    private fun editName(str:String){
        if(isNotNull(SaveUtil.token)){
            val json = JSONObject()
            json.put("token", SaveUtil.token)
            json.put("name", str)
            json.put("avatar", null)
            Logger.d("test", "用户详情 json:${JSONObject(json.toString()).put("token", "***")}")
            OkHttpUtils.getInstance().postJson(ApiConfig.requestUserEdit,json.toString(),object :
                OkHttpUtils.HttpCallBack{
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val body = Gson().fromJson(data.toString(), UserEdit::class.java)
                    // Any status other than 1 leaves the displayed nickname unchanged without
                    // telling the user.
                    if(body.status != 1)return
                    // The token is checked again because the user may have logged out while the
                    // request was in flight.
                    if(SaveUtil.token.isNotNull()){
                        val mName = findViewById<TextView>(R.id.tvName)
                        mName?.text = "昵称：$str"
                    }
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "用户详情 meg:$meg")
                }
            })

        }
    }

    /**
     * Avatar URL from the last user-detail response; the chat profile callback reads it for
     * outgoing messages.
     */
    private var imgStr = ""
    /**
     * Redraws the header for the current login state. With a token, the views change only when the
     * response arrives; without one, they are reset at once.
     */
    override fun start() {
        if(isNotNull(SaveUtil.token)){
            val json = JSONObject()
            json.put("token", SaveUtil.token)
            Logger.d("test", "用户详情 json:${JSONObject(json.toString()).put("token", "***")}")
            OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail,json.toString(),object :
                OkHttpUtils.HttpCallBack{
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val body = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                    // A response without data returns before touching any view, so earlier values
                    // and the logout button state stay as they were.
                    if(body.data == null)return
                    // Loads through the application context, so the request is not tied to this
                    // activity's lifecycle.
                    Glide.with(BaseApplication.mContext).load(body.data.avatar).into(head_view)
                    val mName = findViewById<TextView>(R.id.tvName)
                    mName?.text = "昵称：${body.data.name}"
                    // The !! throws if the response carries data without an id.
                    userId = body.data.id!!
                    imgStr = body.data.avatar
                    // Member type 7 shows a remaining-use count. Other types show the formatted
                    // expiry time when member_time is present, or the upgrade prompt when it is
                    // null.
                    if(body.data.member_type == 7){
                        val tvTime = findViewById<TextView>(R.id.tvTime)
                        tvTime?.text = "还剩${body.data.remain_num}次使用次数"
                    }else {
                        if(body.data.member_time != null){
                            val tvTime = findViewById<TextView>(R.id.tvTime)
                            // member_time is in seconds; for example 1700000000 becomes
                            // 1700000000000 ms before formatting. It stays a Long, so values above
                            // 2147483647 don't overflow.
                            tvTime?.text = DateUtil.TimeYMDHM((body.data.member_time * 1000L).toString())
                        }else {
                            val tvTime = findViewById<TextView>(R.id.tvTime)
                            tvTime?.text = "升级VIP，享受更多专属特权"
                        }
                    }
                    // The menu is rebuilt only after a successful detail load, so the "删除账户" entry
                    // reflects the token that was current when the response arrived.
                    initList()
                    logout.visibility = View.VISIBLE
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "用户详情 meg:$meg")
                }
            })

        }else {
            // Logged-out state: default avatar, login prompt, upgrade text, the three-entry menu
            // and a hidden logout button.
            Glide.with(BaseApplication.mContext).load(R.drawable.img_headview_default).into(head_view)
            val mName = findViewById<TextView>(R.id.tvName)
            mName?.text = "请先登录"
            val tvTime = findViewById<TextView>(R.id.tvTime)
            tvTime?.text = "升级VIP，享受更多专属特权"
            initList()
            logout.visibility = View.GONE
        }
    }

    /**
     * Only calls super; there is no extra start-up work.
     */
    override fun onStart() {
        super.onStart()
    }

    /**
     * Only calls super; the pending network callbacks still refer to this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The synthetic view references used above (go_vip, rvMine, logout, head_view and the others)
     * come from this layout.
     */
    override fun layoutId(): Int = R.layout.layout_home_4
}
