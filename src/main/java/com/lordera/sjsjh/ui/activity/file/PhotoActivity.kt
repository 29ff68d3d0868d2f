/*
 * Scans shared storage for image files, shows them in a three-column grid, and passes the user's
 * selection to PhotoCopyActivity once a server call accepts the count. The "file" intent extra
 * picks which directories getData walks. DirAndroid appends each match to imageData on the IO
 * dispatcher. Message 2 to the handler then hands imageData to the adapter, sets maxSize, and
 * steps a progress popup toward 100% before reporting the count or showing the empty view. Two
 * token-gated POSTs feed shared fields: start fills the avatar and the quota in size, and
 * setSwitch replaces the service lines shown by DoubtDialog.
 */
package com.lordera.sjsjh.ui.activity.file

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toolbar

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.bean.FileInfo
import com.lordera.sjsjh.bean.SwitchBean
import com.lordera.sjsjh.bean.UploadVideoResponse
import com.lordera.sjsjh.bean.UserDetailBean
import com.lordera.sjsjh.chat.MyChatActivity
import com.lordera.sjsjh.constant.ApiConfig
import com.lordera.sjsjh.ui.activity.VipActivity
import com.lordera.sjsjh.ui.activity.agreement.BrowseActivity
import com.lordera.sjsjh.ui.activity.engineer.EngineerListActivity
import com.lordera.sjsjh.ui.activity.login.LoginActivity
import com.lordera.sjsjh.ui.adapter.ImgAdapter
import com.lordera.sjsjh.ui.view.DoubtDialog
import com.lordera.sjsjh.utils.FileUtil
import com.lordera.sjsjh.utils.Logger
import com.lordera.sjsjh.utils.OkHttpUtils
import com.lordera.sjsjh.utils.SaveUtil
import com.lordera.sjsjh.utils.click
import com.lordera.sjsjh.utils.isNotNull
import com.lordera.sjsjh.utils.toast
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.easeui.UIProvider
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.MessageHelper
import com.mumu.dialog.MMAlertDialog
import com.umeng.analytics.MobclickAgent
import com.white.progressview.HorizontalProgressView

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class PhotoActivity : BaseActivity(){
    /**
     * Request code compared in onRequestPermissionsResult; it stays 0.
     */
    private var PERMISSION_STATUS = 0

    /**
     * 数据存放
     */
    private val imageData: ArrayList<FileInfo> = ArrayList()
    /**
     * Set to the adapter's list when an export is accepted, then serialized as the "file" extra
     * for PhotoCopyActivity.
     */
    private var imageTypeData: ArrayList<FileInfo> = ArrayList()
    private val FileList = ArrayList<FileInfo>()// 文件信息集合List
    var wxOldPath =
        Environment.getExternalStorageDirectory().path + "/tencent/micromsg/download/"
    var wxPath =
        Environment.getExternalStorageDirectory().path + "/Android/data/com.tencent.mm/MicroMsg/Download"

    var qqOldPath =
        Environment.getExternalStorageDirectory().path + "/tencent/QQfile_recv"
    var qqPath =
        Environment.getExternalStorageDirectory().path + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"

    val sdpath: String = Environment.getExternalStorageDirectory().absolutePath


    /**
     * The download check and upNum read imgAdapter.list.size as the number of images to export.
     */
    private var imgAdapter: ImgAdapter = ImgAdapter()
    private var state = 0
    /**
     * Export quota, taken from upimg_num by start(). It stays -1 until that call succeeds. A
     * non-member with size -1 is therefore sent to VipActivity on any download tap.
     */
    private var size = -1
    private var num = -1
    private var qqNum = -1
    private var wxNum = -1
    private var imgNum = -1

    private var permissionFlag = true

    /**
     * Reused for both the preview launch and the copy launch; each use assigns a fresh Intent
     * before putting extras.
     */
    private lateinit var intents: Intent
    /**
     * Avatar URL from start(). initDialog copies it into the chat profile provider for visitor
     * messages.
     */
    private var imgStr =""
    /**
     * Assigned by setPopWindow in initView. The handler and onDestroy both read popview and
     * mPopupWindow without checks, so setPopWindow must run first.
     */
    private lateinit var popview :View
    private lateinit var mPopupWindow: PopupWindow
    /**
     * Steps left before the progress popup reaches 100%. Each step adds 10 percentage points.
     */
    private var nums = 0
    private var maxSize = 0//总共多少张照片
    /**
     * Default lines handed to DoubtDialog. setSwitch overwrites them when the server returns data.
     */
    private var list= mutableListOf("1.工程师1对1远程协助服务","2.数据越早恢复，效率越好","3.若未能成功恢复且通过其他渠道成 功恢复，可凭相关凭证双倍赔付。")
    var dirAllStrArr = ArrayList<String>()
    override fun onStart() {
        super.onStart()
    }

    override fun layoutId(): Int {
        return R.layout.activity_photo
    }
    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it uses
     * the main looper and its branches may touch views directly.
     */
    var handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 1 only refreshes the list. Message 2 arrives once, after getData() has
            // finished, and starts the progress popup. Message 4 advances the popup by one step.
            // Message 3 closes it and reports the count.
            if (msg.what == 1) {
                setData()
            } else if (msg.what == 2) {
                // By the time message 2 arrives, the IO scan has already filled imageData, so
                // setData() publishes the final list and sets maxSize before the percentage is
                // derived from it.
                hideLoading()
                setData()
                bgAlpha(0.5f)
                mPopupWindow.showAtLocation(popview, Gravity.CENTER, 0, 0)
                // The opening step count grows with the number of images, one step per 500, and
                // stops at 10 so the bar never starts below 0%. With maxSize = 1200, nums is
                // 1200 / 500 + 1 = 3, so the bar starts at 100 - 3 * 10 = 70%.
                nums = minOf(maxSize / 500+1, 10)

                // With integer division the shown count moves in steps of maxSize / 100. With
                // maxSize 1200 at 70%, imgSize is 12 * 70 = 840. Below 100 images, maxSize / 100
                // is 0, so every step before the last shows 0.
                val num = 100-nums*10
                val imgSize = (maxSize/100)*(num)
                // Decrementing here means the first message 4 already shows the next step: with
                // nums 3, it shows 80%.
                nums--
                popview.findViewById<TextView>(R.id.numTV).text = num.toString()+"%"
                popview.findViewById<HorizontalProgressView>(R.id.progress_circular).progress =num
                popview.findViewById<TextView>(R.id.content).text = "已扫描到"+imgSize+"张图片"
                // Each step waits 1.5 seconds. For 1200 images the popup shows 70, 80, 90 and 100%
                // over about 4.5 seconds before message 3.
                var message = Message()
                message.what=4
                sendMessageDelayed(message,1500)
            }else if (msg.what == 3){
                // Final step of a non-empty scan: restore the background, close the popup, and
                // report imageData.size in a one-button dialog.
                bgAlpha(1.0f)
                mPopupWindow.dismiss()
                MMAlertDialog.showDialog(this@PhotoActivity, "提示", "已为你扫描到"+imageData.size+"张图片",null,"确定",false,null) { dialog, tag ->
                    dialog.dismiss()
                }
            }else if (msg.what == 4){
                // nums was already decremented before this message was sent, so this percentage is
                // the next step.
                val num = 100-nums*10
                val imgSize = (maxSize/100)*(num)
                popview.findViewById<TextView>(R.id.numTV).text = num.toString()+"%"
                popview.findViewById<HorizontalProgressView>(R.id.progress_circular).progress =num
                // The percentage reaches 100 only when nums is 0.
                if (num==100){
                    if (maxSize!=0){
                        popview.findViewById<TextView>(R.id.content).text = "已扫描到"+maxSize+"张图片"
                        var message = Message()
                        message.what=3
                        sendMessageDelayed(message,2000)
                    }else{
                        bgAlpha(1.0f)
                        mPopupWindow.dismiss()
                        findViewById<LinearLayout>(R.id.bottomLin).visibility =View.GONE
                        findViewById<LinearLayout>(R.id.no_more).visibility =View.VISIBLE
                        if (isNotNull(SaveUtil.token)){
                            initDialog()
                        }
                    }
                }else{
                    // Still below 100: count down one step and queue the next tick.
                    nums--
                    popview.findViewById<TextView>(R.id.content).text = "已扫描到"+imgSize+"张图片"
                    var message = Message()
                    message.what=4
                    sendMessageDelayed(message,1500)
                }
            }
        }
    }

    override fun initView() {
       setTop("图片选择")
        // The doubt icon opens BrowseActivity only for a logged-in user. Without a token the tap
        // does nothing.
        findViewById<ImageView>(R.id.doubt).visibility =View.VISIBLE
        findViewById<ImageView>(R.id.doubt).click {
            if (isNotNull(SaveUtil.token)){
                val intent = Intent(this, BrowseActivity::class.java)
                startActivity(intent)
            }
        }
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this,R.color.toolbar_color))
        findViewById<RecyclerView>(R.id.imgList).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.imgList).adapter = imgAdapter
        // The membership flag is copied into the adapter once, here; it is not refreshed if
        // membership changes while this screen is open.
        imgAdapter.member= SaveUtil.member
        // A plain tap does nothing at this level; any selection handling is left to ImgAdapter.
        imgAdapter.setOnItemClickListener(object : ImgAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, item: FileInfo, data: Boolean) {}
        })
        // A long press previews the item in PhotoShowActivity, passing the FileInfo as JSON. Only
        // position 0 also gets type=false. Without a token the press opens the login screen
        // instead.
        imgAdapter.setLongItemClickListener { pos, item ->
            if (isNotNull(SaveUtil.token)){
                intents = Intent(this, PhotoShowActivity::class.java)
                if (pos == 0) {
                    intents.putExtra("type",false)
                }
                intents.putExtra("file", Gson().toJson(item))
                startActivity(intents)
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }

        }

        // A non-member with quota 5 and 8 images gives 5 - 8 = -3 and goes to VipActivity. A
        // member always skips this check. A selection of 0 gets only a toast, and upNum is called
        // only for a positive count.
        findViewById<ImageView>(R.id.download).click {
            if (isNotNull(SaveUtil.token)){
                if ((size - imgAdapter.list.size) < 0 && !SaveUtil.member) {
                    startActivity(Intent(this, VipActivity::class.java))
                } else {
                    if (imgAdapter.list.size>0){
                        upNum(imgAdapter.list.size)
                    }else{
                        toast(this,"请选择图片")
                    }

                }

            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }

        // Must come before the permission request, because the scan's completion message shows
        // this popup.
        setPopWindow()
        // Loading starts only when every requested permission is granted. A partial grant leaves
        // the screen without data and without a message.
        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        showLoading("正在加载中")
                        lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                // getData() only appends to imageData. It does not touch the
                                // adapter, so concurrent use of the list is limited to the scan
                                // itself.
                                getData()
                            }
                            // lifecycleScope resumes on the main thread after withContext returns,
                            // so message 2 is sent only after the scan has finished.
                            val message = Message()
                            message.what = 2
                            handler.sendMessage(message)
                        }

                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // A permanent denial sends the user to the app's permission settings; a plain
                    // denial only shows the toast.
                    if (never) {
                        toast(this@PhotoActivity,"请打开存储权限")
                        // 如果是被永久拒绝就跳转到应用权限系统设置界面
                        XXPermissions.startPermissionActivity(this@PhotoActivity, permissions)
                    } else {
                        // 获取权限失败
                        toast(this@PhotoActivity,"请打开存储权限")
                    }
                }
            })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dropping pending message 3 and 4 ticks keeps them from touching the popup or views after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null)
        // Dismissing here keeps the popup's window from outliving the activity.
        mPopupWindow.dismiss()
    }
    /**
     * Key from the "file" extra: "allimg", "img", "qqimg" or "wximg". For any other value or null,
     * getData scans nothing and setData only sets maxSize to 0, which leads to the empty view.
     */
    private var string :String?= null
    /**
     * The key must be read before the permission callback runs getData, because both getData and
     * setData branch on it.
     */
    override fun initData() {
        if (intent != null) {
            string = intent.getStringExtra("file")
        }
        start()
        setSwitch()
    }
    /**
     * Without a token no request is made and the default lines stay. A response whose data is null
     * also leaves them unchanged.
     */
    private fun setSwitch(){
        if (isNotNull(SaveUtil.token)){
            val json = JSONObject()
            json.put("token",SaveUtil.token)
            OkHttpUtils.getInstance().postJson(ApiConfig.setSwitch, json.toString(), object :OkHttpUtils.HttpCallBack{
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test","用户信息 data:"+data)
                    var gson = Gson()
                    var setSwitchData = gson.fromJson(data.toString(),SwitchBean::class.java)
                    if(setSwitchData.data ==null)return
                    // Replaces the whole list, so DoubtDialog shows exactly what the server sent
                    // from then on.
                    list=setSwitchData.data.data.service_description_up
                }

                override fun onError(meg: String?) {
                    Logger.d("test","用户信息 meg:$meg")
                }
            })
        }
    }
    /**
     * Declared suspend but never suspends; initView runs it inside withContext(Dispatchers.IO) so
     * the recursive file walk stays off the main thread. Each key maps to a fixed set of roots
     * under external storage. Roots that do not exist are skipped by DirAndroid's exists() check.
     */
    suspend fun getData() {
        when (string) {
            "allimg" -> { //整个存储目录照片
                val absolutePath = Environment.getExternalStorageDirectory().absolutePath
                // "allimg" walks the entire storage root with DirAndroid, so every subdirectory is
                // entered, including Android.
                DirAndroid(File(absolutePath))
            }
            "img" -> { //相册目录照片
                val portraitPath =
                    Environment.getExternalStorageDirectory().path + "/DCIM/Camera"
                val movePath = Environment.getExternalStorageDirectory().path + "/Pictures"
                val photoPath = Environment.getExternalStorageDirectory().path + "/Photo"
                val imagePath = Environment.getExternalStorageDirectory().path + "/image"
                val androidPath =
                    Environment.getExternalStorageDirectory().path + "/Android/data/com.afa.recovery"
                DirAndroid(File(portraitPath))
                DirAndroid(File(movePath))
                DirAndroid(File(photoPath))
                DirAndroid(File(imagePath))
                DirAndroid(File(androidPath))
            }
            "qqimg" -> { //qq接收图片目录
                val qqPath =
                    Environment.getExternalStorageDirectory().path + "/Android/data/com.tencent.mobileqq/Tencent"
                val dir =
                    Environment.getExternalStorageDirectory().path + "/Pictures/QQ"
                val path =
                    Environment.getExternalStorageDirectory().path + "/tencent/MobileQQ"
                val qqIMG =
                    Environment.getExternalStorageDirectory().path + "/tencent/QQ_Images"
                DirAndroid(File(qqPath))
                DirAndroid(File(dir))
                DirAndroid(File(path))
                DirAndroid(File(qqIMG))
            }
            "wximg" -> { //微信接收图片目录
                val wxpath =
                    Environment.getExternalStorageDirectory().path + "/Android/data/com.tencent.mm/MicroMsg"
                val wxDir =
                    Environment.getExternalStorageDirectory().path + "/Pictures/WeiXin"
                val oldWxDir =
                    Environment.getExternalStorageDirectory().path + "/tencent/MicroMsg"
                DirAndroid(File(wxpath))
                DirAndroid(File(wxDir))
                DirAndroid(File(oldWxDir))
            }
        }



    }

    /**
     * All four branches do the same thing; the key only decides whether the adapter is updated at
     * all.
     */
    fun setData(){
        when (string) {
            "allimg" -> {
                imgAdapter.list = imageData
                imgAdapter.setBoolean(true)
                hideLoading()
            }
            "img" -> {
                imgAdapter.list = imageData
                imgAdapter.setBoolean(true)
                hideLoading()
            }
            "qqimg" -> {
                imgAdapter.list = imageData
                imgAdapter.setBoolean(true)
                hideLoading()
            }
            "wximg" -> {
                imgAdapter.list = imageData
                imgAdapter.setBoolean(true)
                hideLoading()
            }
        }
        // Runs for every key, so the progress popup always computes from the final imageData size.
        maxSize = imageData.size
    }

    /**
     * The popup is 80% of the display width. It neither takes touches nor closes on outside taps,
     * so the user cannot dismiss it while the scan steps run.
     */
    @SuppressLint("WrongConstant")
    private fun setPopWindow() {
        popview = LayoutInflater.from(this).inflate(
            R.layout.layout_photo_dialog,
            null
        )
        // 设置布局文件
       mPopupWindow = PopupWindow(
            popview,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow .setFocusable(true) // 设置PopupWindow可获得焦点
        mPopupWindow .setWidth(windowManager.defaultDisplay.width * 8 / 10)
        // 设置软键盘显示模式
        mPopupWindow .setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) // 设置 这个activity被PopupWindow覆盖时如何处理 SOFT_INPUT_ADJUST_RESIZE是动态调整控件大小，而不是覆盖。
       mPopupWindow.setTouchable(false) //弹窗不接收触摸事件
        mPopupWindow.setOutsideTouchable(false) //点击**外面**是否关闭弹窗
        //设置动画
        mPopupWindow.setAnimationStyle(R.style.PopAnimation)
        // However the popup closes, the background alpha is restored to full.
        mPopupWindow.setOnDismissListener {
            bgAlpha(1.0f)
        }
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    fun initDialog(){
        // Built from list as it is at the moment the dialog opens, so a setSwitch response that
        // arrives later does not change an open dialog.
        DoubtDialog(this).builder(list).setOnClickItemListener {
            when(it){
                "doubt1"->{
                    // Chat opens only if ChatClient reports an earlier login; otherwise choosing
                    // this item does nothing.
                    if (ChatClient.getInstance().isLoggedInBefore) {
                    // The provider outlives this screen, so it keeps a copy of imgStr, not the screen.
                    val avatar = imgStr
                    UIProvider.getInstance().setUserProfileProvider { context, message, avatarView, textView ->
                        if (message.direct() == com.hyphenate.chat.Message.Direct.RECEIVE) {
                            //客服消息
                            val agent = MessageHelper.getAgentInfo(message)
                            val officialAccount = message.officialAccount
                            if (textView != null) {
                                textView.text = message.from()
                                if (agent != null && !TextUtils.isEmpty(agent.nickname)) {
                                    textView.text = agent.nickname
                                }
                            }
                            if (avatarView != null) {
                                avatarView.setImageResource(R.drawable.hd_default_avatar)
                                if (officialAccount != null && !TextUtils.isEmpty(officialAccount.img)) {
                                    var url = officialAccount.img
                                    if (!TextUtils.isEmpty(url)) {
                                        if (!url.startsWith("http")) {
                                            url = "http:$url"
                                        }
                                        Glide.with(context)
                                            .load(url)
                                            .apply(
                                                RequestOptions.placeholderOf(R.drawable.hd_default_avatar)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            )
                                            .into(avatarView)
                                    }
                                }
                                if (agent != null && !TextUtils.isEmpty(agent.avatar)) {
                                    var url = agent.avatar
                                    if (!TextUtils.isEmpty(url)) {
                                        if (!url.startsWith("http")) {
                                            url = "http:$url"
                                        }
                                        Glide.with(context)
                                            .load(url)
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
                            //访客消息
                            Glide.with(context)
                                .load(avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.hd_default_avatar)
                                .into(avatarView)
                        }
                    }
                    // Opens MyChatActivity for the fixed service IM number, titled 客服, with user
                    // nicknames shown.
                    val intent = IntentBuilder(this)
                        .setTargetClass(MyChatActivity::class.java)
                        .setServiceIMNumber("kefuchannelimid_XXXXXX")
                        .setTitleName("客服")
                        .setShowUserNick(true)
                        .build()
                    startActivity(intent)
                }
                }
                "doubt2"->{
                    // The second option opens EngineerListActivity with no login check.
                    val intent = Intent(this, EngineerListActivity::class.java)
                    startActivity(intent)
                }
            }

        }.show()
    }
     /**
      * Without a token nothing is fetched and size stays -1. A null data payload also leaves
      * imgStr and size unchanged.
      */
     override fun start() {
           if (isNotNull(SaveUtil.token)){
            val json = JSONObject()
            json.put("token",SaveUtil.token)
            OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, json.toString(), object :OkHttpUtils.HttpCallBack{
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test","用户详情 data:"+data)
                    var gson = Gson()
                    var mainInfoData = gson.fromJson(data.toString(),UserDetailBean::class.java)
                    if(mainInfoData.data ==null)return
                    imgStr = mainInfoData.data.avatar
                    size = mainInfoData.data.upimg_num
                }

                override fun onError(meg: String?) {
                    Logger.d("test","用户详情 meg:$meg")
                }
            })
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Refetching on restart means returning from another screen, such as VipActivity,
        // refreshes size before the next download check.
        start()
    }

    /**
     * Reports the count of images about to be exported. The next screen opens only when the server
     * answers with status 1; any other status or an error only logs.
     */
    fun upNum(num:Int){
        if (isNotNull(SaveUtil.token)){
            val json = JSONObject()
            json.put("token",SaveUtil.token)
            json.put("upimg_num",num)
            Logger.d("test","upvideo_num json:"+num)
            OkHttpUtils.getInstance().postJson(ApiConfig.upNum, json.toString(), object :OkHttpUtils.HttpCallBack{
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test","upvideo_num data:"+data)
                    var gson = Gson()
                    var upVideoNumData = gson.fromJson(data.toString(),UploadVideoResponse::class.java)
                    if(upVideoNumData.status ==1){
                        //友盟统计
                        val map: MutableMap<String, String> = HashMap()
                        // The analytics label depends on the scan key; an unknown key sends the
                        // event with an empty map.
                        when (string) {
                            "allimg" -> map["name"]="所有照片—立即导出"
                            "img" -> map["name"]="相册照片—立即导出"
                            "qqimg" -> map["name"]="QQ照片—立即导出"
                            "wximg" -> map["name"]="微信照片—立即导出"
                        }
                        MobclickAgent.onEvent(this@PhotoActivity, "img_click", map)
                        imageTypeData = imgAdapter.list
                        intents = Intent(this@PhotoActivity, PhotoCopyActivity::class.java)
                        // The adapter's list goes over as JSON under "file", and the scan key goes
                        // along under "map".
                        intents.putExtra("file", Gson().toJson(imageTypeData))
                        intents.putExtra("map",string)
                        startActivity(intents)
                    }

                }

                override fun onError(meg: String?) {
                    Logger.d("test","用户详情 meg:$meg")
                }
            })


        }

    }

    /**
     * Reads image paths from MediaStore's external images table, newest modification first. Each
     * path is turned into a FileInfo from the DATA column.
     */
    fun getImages() {
        //扫描图片
        val mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val mContentResolver = contentResolver
        //查询所有的图片,按最新修改排序
        val projImage = arrayOf(
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME
        )
        val mCursor  =contentResolver.query(
            mImageUri, projImage, null,
            null, MediaStore.Images.Media.DATE_MODIFIED + "  desc"
        )
//查询所有的图片
        val mCursor1 = mContentResolver.query(
            mImageUri, projImage, null,
            null, MediaStore.Images.Media.DATE_MODIFIED + "  desc"
        )
        while (mCursor!!.moveToNext()) {
//获取图片的路径
            val path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA))
            val fileInfo = FileUtil.getFileInfoFromFile(File(path))
            // Only entries whose fileSize exceeds 1024 are kept, the same cutoff the directory
            // walkers use.
            if (fileInfo.fileSize > 1024) {
                imageData.add(fileInfo)
            }
        }
        mCursor.close()
        while (mCursor1!!.moveToNext()) {
//获取图片的路径
            val path = mCursor1.getString(mCursor1.getColumnIndex(MediaStore.Images.Media.DATA))
            val fileInfo = FileUtil.getFileInfoFromFile(File(path))
            if (fileInfo.fileSize > 1024) {
                imageData.add(fileInfo)
            }
        }
        mCursor1.close()
    }



    /**
     * Recursive walk that skips any directory whose name ends with "Android". Extension matching
     * is case-sensitive, so "IMG.JPG" is not picked up while "img.jpg" is.
     */
    fun DirAll(dirFile: File) { //所有文件目录照片扫描
        //先判断目录是否存在，防止NPE
        if (dirFile.exists()) {
            val files = dirFile.listFiles()
            if (files != null) {
                //遍历目录
                for (file in files) {
                    if (file.isDirectory) {
                        val fileName = file.name
                        if (!fileName.endsWith("Android")) {
                            DirAll(file)
                        }
                    } else { //判断是否是照片
                        val fileName = file.name
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(
                                ".bmp"
                            ) || fileName.endsWith(".gif") || fileName.endsWith(".png") || fileName.endsWith(
                                ".icon"
                            ) || fileName.endsWith(".emf") ||
                            fileName.endsWith(".tif") || fileName.endsWith(".wmf")
                        ) {
                            // The separator check avoids doubling the slash: a root path of "/"
                            // gives "/a.jpg", and "/sdcard/DCIM" gives "/sdcard/DCIM/a.jpg".
                            if (dirFile.path.endsWith(File.separator)) {
                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                                if (fileInfo.fileSize > 1024) {
                                    imageData.add(fileInfo)
                                }

                            }
                            else {
                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                                if (fileInfo.fileSize > 1024) {
                                    imageData.add(fileInfo)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same match and size rules as DirAll, but every subdirectory is entered.
     */
    fun DirAndroid(dirFile: File) { //所有文件目录照片扫描
        //先判断目录是否存在，防止NPE
        if (dirFile.exists()) {
            val files = dirFile.listFiles()
            if (files != null) {
                //遍历目录
                for (file in files) {
                    if (file.isDirectory) {
                        DirAndroid(file)
                    } else { //判断是否是照片
                        val fileName = file.name
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(
                                ".bmp"
                            ) || fileName.endsWith(".gif") || fileName.endsWith(".png") || fileName.endsWith(
                                ".icon"
                            ) || fileName.endsWith(".emf") ||
                            fileName.endsWith(".tif") || fileName.endsWith(".wmf")
                        ) {
                            if (dirFile.path.endsWith(File.separator)) {
                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                                if (fileInfo.fileSize > 1024) {
                                    imageData.add(fileInfo)
                                }
                            }
                            else {
                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                                if (fileInfo.fileSize > 1024) {
                                    imageData.add(fileInfo)
                                }
                            }
                        }
                    }
                }
                // Updated from the IO thread after each listed directory. setData sets it again on
                // the main thread before the popup reads it.
                maxSize = imageData.size
            }
        }
    }

    /**
     * Files directly in dirFile are matched here. Subdirectories that fail the name check are
     * handed to DirAndroid, which walks them fully.
     */
    fun dirOther(dirFile: File) { //所有文件目录照片扫描
        //先判断目录是否存在，防止NPE
        if (dirFile.exists()) {
            val files = dirFile.listFiles()
            if (files != null) {
                //遍历目录
                for (file in files) {
                    if (file.isDirectory) {
                        val fileName = file.name
                        if (fileName.endsWith("/DCIM/Camera") && fileName.endsWith("/Pictures")
                            && fileName.endsWith("Photo") && fileName.endsWith("/image")) {
                        } else{
                            DirAndroid(file)
                        }
                    } else { //判断是否是照片
                        val fileName = file.name
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(
                                ".bmp"
                            ) || fileName.endsWith(".gif") || fileName.endsWith(".png") || fileName.endsWith(
                                ".icon"
                            ) || fileName.endsWith(".emf") ||
                            fileName.endsWith(".tif") || fileName.endsWith(".wmf")
                        ) {
                            if (dirFile.path.endsWith(File.separator)) {
                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                                if (fileInfo.fileSize > 1024) {
                                    imageData.add(fileInfo)
                                }
                            }
                            else {
                                val fileInfo = FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                                if (fileInfo.fileSize > 1024) {
                                    imageData.add(fileInfo)
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results carrying PERMISSION_STATUS as the request code are examined. permissionFlag
        // becomes true when the checked entries are all granted and is left unchanged otherwise.
        if (requestCode == PERMISSION_STATUS) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                permissionFlag = true
            }
        }
    }

}
