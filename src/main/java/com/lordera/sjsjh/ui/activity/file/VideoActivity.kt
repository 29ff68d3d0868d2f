package com.lordera.sjsjh.ui.activity.file

import android.view.View
import com.lordera.sjsjh.R
import com.lordera.sjsjh.bean.FileInfo
import com.lordera.sjsjh.ui.adapter.ZipShowAdapter
import com.lordera.sjsjh.utils.FileUtil

/** Scans storage for videos and lists them; a tap opens one. */
class VideoActivity : DocumentActivity() {
    override val title = "所有视频"
    override val extensions = listOf(".mp4", ".3gp", ".avi", ".mkv", ".mov", ".flv", ".wmv")

    override fun layoutId() = R.layout.activity_document_copy

    override fun initView() {
        super.initView()
        adapter.setOnLayoutListener(object : ZipShowAdapter.OnLayoutListener {
            override fun onItemClick(pos: Int, view: View, item: FileInfo) {
                FileUtil.openFileByPath(this@VideoActivity, item.filePath)
            }
        })
    }
}
