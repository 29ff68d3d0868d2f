/*
 * Runs the app's home screen, which shows a storage figure, a scrolling notice bar and a grid of
 * tiles that open other screens. initView binds every tile. Most tiles first check SaveUtil.token:
 * with a token they record a "home_click" analytics event and open their target, and without one
 * they open LoginActivity. initText and start each post the token to the server, and their
 * callbacks fill shared fields. textList feeds the notice bar, and imgStr supplies the visitor
 * avatar that the customer-service tile hands to the chat UI's profile provider.
 */
package com.lordera.sjsjh.ui.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.bean.PublicBean
import com.lordera.sjsjh.bean.ScrollBean
import com.lordera.sjsjh.bean.UserDetailBean
import com.lordera.sjsjh.chat.MyChatActivity
import com.lordera.sjsjh.constant.ApiConfig
import com.lordera.sjsjh.ui.activity.engineer.EngineerListActivity
import com.lordera.sjsjh.ui.activity.file.DocumentActivity
import com.lordera.sjsjh.ui.activity.file.PhotoActivity
import com.lordera.sjsjh.ui.activity.file.VideoActivity
import com.lordera.sjsjh.ui.activity.login.LoginActivity
import com.lordera.sjsjh.utils.FileUtil
import com.lordera.sjsjh.utils.Logger
import com.lordera.sjsjh.utils.OkHttpUtils
import com.lordera.sjsjh.utils.SaveUtil
import com.lordera.sjsjh.utils.click
import com.lordera.sjsjh.utils.isNotNull
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.hyphenate.chat.OfficialAccount
import com.hyphenate.helpdesk.easeui.UIProvider
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.AgentInfo
import com.hyphenate.helpdesk.model.MessageHelper
import com.paradoxie.autoscrolltextview.VerticalTextview
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import java.io.File
import java.math.BigDecimal

class HomesActivity : BaseActivity() {
    private var userId: Int = 0
    override fun layoutId(): Int {
        return R.layout.activity_homes
    }
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        requestMember()
        initText()
    }

    /**
     * Fills the notice bar from the scroll-bar endpoint. Without a token no request is made, so
     * the bar keeps whatever the layout gives it.
     */
    private fun initText(){

        if (isNotNull(SaveUtil.token)) {
            val json = JSONObject()
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(
            ApiConfig.scrollBar,json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户信息 data:" + data)
                    // The callback parses the whole response into ScrollBean. When its data list
                    // is null, the method returns before any view is touched, so the bar is
                    // neither filled nor started.
                    val bean: ScrollBean = Gson().fromJson(data.toString(), ScrollBean::class.java)
                    val data = bean.data ?: return
                    // The range 0..size-1 covers every index. For an empty list it is 0..-1, which
                    // runs no iterations, and the bar is then given an unchanged textList. Entries
                    // are appended to whatever textList already holds.
                    for (i in 0 .. data.size-1){
                        textList.add(data[i])
                    }

                    // The view is looked up again for each call. The list is installed before the
                    // timings are set, and autoscroll is started last.
                    findViewById<VerticalTextview>(R.id.noticeTV).setTextList(textList)
                    findViewById<VerticalTextview>(R.id.noticeTV).setText(12f, 2, ContextCompat.getColor(this@HomesActivity,R.color.white))//设置属性
                    findViewById<VerticalTextview>(R.id.noticeTV).setTextStillTime(5000)//设置停留时长间隔
                    findViewById<VerticalTextview>(R.id.noticeTV).setAnimTime(300)//设置进入和退出的时间间隔
                    findViewById<VerticalTextview>(R.id.noticeTV).startAutoScroll()
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "用户信息 meg:" + meg)
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * 界面显示
     */
    override fun initView() {
        // Environment.getDataDirectory() is the device's internal data partition. The memory
        // figure is computed for that path.
        val path: File = Environment.getDataDirectory()

        val data = FileUtil.getMemoryInfo(this,path)
        val datas = data.substring(0,data.lastIndexOf("GB"))
        val value: Double = datas.trim().toDouble()
        // As an example, "12.3456 GB" becomes "12.3456 ", which trims and parses to 12.3456,
        // rounds HALF_UP at two decimals to 12.35, and is shown as "12.35G". BigDecimal(double)
        // keeps the double's exact binary value, so a decimal that looks like an exact half may
        // round either way.
        val bigDecimal = BigDecimal(value)
        val setScale = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
        findViewById<TextView>(R.id.useTV).text = setScale.toString()+"G"
        //设置
        findViewById<ImageView>(R.id.set_up).click {
            startActivity(Intent(this,UserActivity::class.java))
        }
        //客服
        findViewById<ImageView>(R.id.go_service).click {
            // Without a token the tap goes to login. With a token, the event is recorded first,
            // but the chat screen opens only if ChatClient reports an earlier login. Otherwise the
            // tap records the event and opens nothing.
            if (SaveUtil.token.isNotNull()) {
                val map: MutableMap<String, String> = HashMap()
                map.put("name", "客服")
                MobclickAgent.onEvent(this,"home_click", map)
                if (ChatClient.getInstance().isLoggedInBefore) {
                    val instance = UIProvider.getInstance()
                    // The profile provider is installed on the shared UIProvider each time this is
                    // tapped, so the most recent registration decides how avatars and nicknames
                    // are drawn. It outlives this screen, so it keeps a copy of imgStr, not the
                    // screen.
                    val avatar = imgStr
                    instance.setUserProfileProvider { context, message, imageView, textView ->
                        //处理EaseUI中helpdesk自定义内容相关逻辑
                        if (message.direct() === Message.Direct.RECEIVE) {
                            val info: AgentInfo? = MessageHelper.getAgentInfo(message)
                            val account: OfficialAccount? = message.getOfficialAccount()
                            // The text starts as the sender id from message.from() and is replaced
                            // by the agent nickname only when agent info exists and the nickname
                            // is non-empty.
                            textView?.let {
                                it.text = message.from()
                                if (info != null && !TextUtils.isEmpty(info.getNickname())) {
                                    it.text = info.getNickname()
                                }
                            }
                            if (imageView != null) {
                                // The default drawable is set first, so the view shows it whenever
                                // neither the account nor the agent has an image URL.
                                imageView.setImageResource(R.drawable.hd_default_avatar)


                                // 自定义头像需要使用服务器的图片地址
                                if (account != null && !TextUtils.isEmpty(
                                        account.getImg()
                                    )
                                ) {
                                    var imgUrl: String = account.getImg()
                                    if (!TextUtils.isEmpty(imgUrl)) {
                                        if (!imgUrl.startsWith("http")) {
                                            imgUrl = "http:$imgUrl"
                                        }
                                        // The official-account image is loaded square. If the
                                        // agent avatar below is also present, the second Glide
                                        // request on the same ImageView replaces this one, so the
                                        // agent avatar wins.
                                        Glide.with(context).load(imgUrl)
                                            .apply(
                                                RequestOptions.placeholderOf(R.drawable.hd_default_avatar)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            ) // 默认显示的图片
                                            .into(imageView)
                                    }
                                }

                                // 这里的逻辑是如果客服上传了头像就使用客服的头像，否则使用默认头像
                                if (info != null && !TextUtils.isEmpty(
                                        info.getAvatar()
                                    )
                                ) {
                                    var imgUrl: String = info.getAvatar()
                                    if (!TextUtils.isEmpty(imgUrl)) {
                                        if (!imgUrl.startsWith("http")) {
                                            imgUrl = "http:$imgUrl"
                                        }
                                        // Same URL handling as the account image, but
                                        // circle-cropped. The placeholder still shows while the
                                        // image loads.
                                        Glide.with(context).load(imgUrl)
                                            .apply(
                                                RequestOptions.placeholderOf(R.drawable.hd_default_avatar)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .circleCrop()
                                            ) // 默认显示的图片
                                            .into(imageView)
                                    }

                                }
                            }
                        } else {
                            //设置访客头像
                            Glide.with(context).load(avatar )
                                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.hd_default_avatar).into(imageView)
                        }
                    }


                    // Builds the chat intent aimed at MyChatActivity with the "客服" title and user
                    // nicknames shown. It is started only after the provider above is registered.
                    val intent = IntentBuilder(this)
                        .setTargetClass(MyChatActivity::class.java)
                        .setServiceIMNumber("YOUR_KEFU_IM_NUMBER")
                        .setTitleName("客服")
                        .setShowUserNick(true)
                        .build()
                    startActivity(intent)
                }
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        //微信聊天恢复
        findViewById<LinearLayout>(R.id.home_bt8).click {
            // The recovery and engineer tiles share one pattern. Each tile sends its own "name"
            // value with the "home_click" event, and all of them open EngineerListActivity. The
            // name is the only thing that tells the taps apart in analytics.
            if (SaveUtil.token.isNotNull()) {
                val map: MutableMap<String, String> = HashMap()
                map.put("name", "微信聊天恢复")
                MobclickAgent.onEvent(this,"home_click", map)
                startActivity(Intent(this, EngineerListActivity::class.java))
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }

        //微信好友恢复
        findViewById<LinearLayout>(R.id.home_bt6).click {
            if (SaveUtil.token.isNotNull()) {
                val map: MutableMap<String, String> = HashMap()
                map.put("name", "微信好友恢复")
                MobclickAgent.onEvent(this,"home_click", map)
                startActivity(Intent(this, EngineerListActivity::class.java))
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }

        //所有视频
        findViewById<LinearLayout>(R.id.home_bt2).click {
            // The video, file and image tiles skip the token check. Each tile passes a different
            // "file" extra: "video" to VideoActivity, "allFile" to DocumentActivity and "allimg"
            // to PhotoActivity.
            val map: MutableMap<String, String> = HashMap()
            map.put("name", "所有视频")
            MobclickAgent.onEvent(this,"home_click", map)
            val intent = Intent(this,VideoActivity::class.java)
            intent.putExtra("file","video")
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.home_bt3).click {
            val map: MutableMap<String, String> = HashMap()
            map.put("name", "所有文件")
            MobclickAgent.onEvent(this,"home_click", map)
            val intent = Intent(this,DocumentActivity::class.java)
            intent.putExtra("file","allFile")
            startActivity(intent)
        }
        //微信视频恢复
        findViewById<LinearLayout>(R.id.home_bt5).click {
            if (SaveUtil.token.isNotNull()) {
                val map: MutableMap<String, String> = HashMap()
                map.put("name", "微信视频恢复")
                MobclickAgent.onEvent(this,"home_click", map)
                startActivity(Intent(this, EngineerListActivity::class.java))
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        findViewById<LinearLayout>(R.id.home_bt4).click {
            val map: MutableMap<String, String> = HashMap()
            map.put("name", "所有图片")
            MobclickAgent.onEvent(this,"home_click", map)
            val intent = Intent(this,PhotoActivity::class.java)
            intent.putExtra("file","allimg")
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.home_bt7).click {
            if (SaveUtil.token.isNotNull()) {
                val map: MutableMap<String, String> = HashMap()
                map.put("name", "QQ视频恢复")
                MobclickAgent.onEvent(this,"home_click", map)
                startActivity(Intent(this, EngineerListActivity::class.java))
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        findViewById<LinearLayout>(R.id.home_bt1).click {
            if (SaveUtil.token.isNotNull()) {
                val map: MutableMap<String, String> = HashMap()
                map.put("name", "qq聊天恢复")
                MobclickAgent.onEvent(this,"home_click", map)
                startActivity(Intent(this, EngineerListActivity::class.java))
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        findViewById<ImageView>(R.id.home_bt9).click {
            if (SaveUtil.token.isNotNull()) {
                val map: MutableMap<String, String> = HashMap()
                map.put("name", "工程师求助")
                MobclickAgent.onEvent(this,"home_click", map)
                startActivity(Intent(this, EngineerListActivity::class.java))
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        // The "全部功能" tile and the banner at home_top open WebActivity rather than the engineer
        // list, still behind the token check.
        findViewById<ImageView>(R.id.home_bt10).click {
            if (SaveUtil.token.isNotNull()) {
                val map: MutableMap<String, String> = HashMap()
                map.put("name", "全部功能")
                MobclickAgent.onEvent(this,"home_click", map)
                startActivity(Intent(this, WebActivity::class.java))
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        findViewById<LinearLayout>(R.id.home_wx1).click {
            if (SaveUtil.token.isNotNull()) {
                val map: MutableMap<String, String> = HashMap()
                map.put("name", "微信好友恢复")
                MobclickAgent.onEvent(this,"home_click", map)
                startActivity(Intent(this, EngineerListActivity::class.java))
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        // This second listener on home_bt6 sends the name "微信数据恢复", while the earlier one sent
        // "微信好友恢复". Which name is recorded depends on how click installs listeners.
        findViewById<LinearLayout>(R.id.home_bt6).click {
            if (SaveUtil.token.isNotNull()) {
                val map: MutableMap<String, String> = HashMap()
                map.put("name", "微信数据恢复")
                MobclickAgent.onEvent(this,"home_click", map)
                startActivity(Intent(this, EngineerListActivity::class.java))
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        findViewById<LinearLayout>(R.id.home_top).click {
            if (SaveUtil.token.isNotNull()) {
                val map: MutableMap<String, String> = HashMap()
                map.put("name", "banner")
                MobclickAgent.onEvent(this,"home_click", map)
                startActivity(Intent(this, WebActivity::class.java))
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
    }
    /**
     * Starts empty and is set only by a successful user-detail response in start. The
     * customer-service tile reads it each time it is tapped.
     */
    var imgStr = ""
    /**
     * Posts the token to the user-detail endpoint and keeps only the avatar. When the response has
     * no data object, the callback returns and imgStr keeps its previous value. An error is only
     * logged.
     */
    override fun start() {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        Logger.d("test", "用户详情 json:" + json)
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestUserDetail,json.toString(),
            object : OkHttpUtils.HttpCallBack {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:" + data)
                    val bean: UserDetailBean =
                        Gson().fromJson(data.toString(), UserDetailBean::class.java)
                    val user = bean.data ?: return
                    imgStr = user.getAvatar()
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "用户详情 meg:" + meg)
                }
            })
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the autoscroll that initText starts, so the notice bar stops cycling once the
        // screen is destroyed.
        findViewById<VerticalTextview>(R.id.noticeTV).stopAutoScroll()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private val mList : MutableList<PublicBean> = ArrayList()
    /**
     * Shared with initText's callback, which appends server entries to it and hands it to
     * noticeTV.
     */
    var textList = ArrayList<String>()

}
