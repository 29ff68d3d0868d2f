package com.lordera.sjsjh.ui.activity.file

import android.os.Environment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.bean.FileInfo
import com.lordera.sjsjh.ui.adapter.ImgAdapter
import com.lordera.sjsjh.utils.FileUtil
import com.lordera.sjsjh.utils.toast
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Copies the images of the "file" extra into Baiyue/Photo in the background, keeping any copy
 * already there and skipping, with a toast, one that can't be copied, and shows the folder's
 * images: a tap opens one, a long tap shares it.
 */
class PhotoCopyActivity : BaseActivity() {
    private val path = Environment.getExternalStorageDirectory().path + "/Baiyue/Photo"
    private var files = ArrayList<FileInfo>()
    private val adapter = ImgAdapter()

    override fun layoutId() = R.layout.activity_document_copy
    override fun start() {}

    override fun initData() {
        files = Gson().fromJson(intent.getStringExtra("file"), object : TypeToken<ArrayList<FileInfo>>() {}.type)
    }

    override fun initView() {
        setTop("已导出")
        findViewById<RecyclerView>(R.id.recycler).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        lifecycleScope.launch {
            for (file in files) {
                val target = File(path, file.fileName)
                try {
                    if (!target.exists()) withContext(Dispatchers.IO) { File(file.filePath).copyTo(target) }
                } catch (e: IOException) {
                    toast(this@PhotoCopyActivity, "导出失败：" + file.fileName)
                }
            }
            adapter.list = ArrayList(File(path).listFiles().orEmpty().filter { it.isFile }.map { FileUtil.getFileInfoFromFile(it) })
        }
        adapter.setOnItemClickListener(object : ImgAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, item: FileInfo, data: Boolean) = FileUtil.openFileByPath(this@PhotoCopyActivity, item.filePath)
        })
        adapter.setLongItemClickListener { _, item -> FileUtil.shareFile(this, item.filePath) }
    }
}
