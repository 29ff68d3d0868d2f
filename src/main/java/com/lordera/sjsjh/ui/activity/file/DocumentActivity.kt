package com.lordera.sjsjh.ui.activity.file

import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.bean.FileInfo
import com.lordera.sjsjh.ui.activity.login.LoginActivity
import com.lordera.sjsjh.ui.adapter.ZipShowAdapter
import com.lordera.sjsjh.utils.FileUtil
import com.lordera.sjsjh.utils.SaveUtil
import com.lordera.sjsjh.utils.click
import com.lordera.sjsjh.utils.isNotNull
import com.lordera.sjsjh.utils.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Scans storage for documents once storage access is granted, lists them, and exports them to
 * DocumentCopyActivity ("file" = the list as JSON, "map" = the type from the "file" extra).
 */
open class DocumentActivity : BaseActivity() {
    protected open val title = "所有文件"
    protected open val extensions = listOf(".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".txt")
    private var type: String? = null
    private val files = ArrayList<FileInfo>()
    protected val adapter = ZipShowAdapter()

    override fun layoutId() = R.layout.activity_document

    override fun initData() {
        type = intent.getStringExtra("file")
    }

    override fun initView() {
        setTop(title)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        findViewById<View>(R.id.download)?.click { export() }
    }

    override fun start() {
        XXPermissions.with(this).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                if (all) scan()
            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                toast(this@DocumentActivity, "请打开存储权限")
                if (never) XXPermissions.startPermissionActivity(this@DocumentActivity, permissions)
            }
        })
    }

    private fun scan() {
        showLoading("正在加载中")
        lifecycleScope.launch {
            val found = withContext(Dispatchers.IO) {
                FileUtil.findFiles(Environment.getExternalStorageDirectory(), extensions)
            }
            hideLoading()
            files.clear()
            files.addAll(found)
            adapter.setList(files)
        }
    }

    private fun export() {
        if (!isNotNull(SaveUtil.token)) return startActivity(Intent(this, LoginActivity::class.java))
        if (files.isEmpty()) return toast(this, "没有可导出的文件")
        startActivity(Intent(this, DocumentCopyActivity::class.java)
            .putExtra("file", Gson().toJson(files)).putExtra("map", type))
    }
}
