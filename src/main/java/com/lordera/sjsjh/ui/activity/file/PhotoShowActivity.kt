package com.lordera.sjsjh.ui.activity.file

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.bean.FileInfo

/** Shows the image of the "file" extra (FileInfo as JSON). */
class PhotoShowActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_photo_show
    override fun initData() {}
    override fun start() {}

    override fun initView() {
        val item = Gson().fromJson(intent.getStringExtra("file"), FileInfo::class.java)
        setTop(item.fileName)
        Glide.with(this).load(item.filePath).into(findViewById<ImageView>(R.id.img))
    }
}
