/*
 * Copies files named in the launching intent into a fixed export folder on external storage, then
 * lists that folder. initData parses the intent before initView starts the copy in lifecycleScope.
 * When setCopy reaches its last file, it calls setList, which rebuilds fileList from the whole
 * folder and gives it to the adapter. Tapping a row opens its file and a long press shares it, but
 * rows from position 3 onward send a non-member to the VIP screen or do nothing. Nothing in the
 * copy path calls the recursive image scan or the permission callback.
 */
package com.lordera.sjsjh.ui.activity.file

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.bean.FileInfo
import com.lordera.sjsjh.ui.activity.VipActivity
import com.lordera.sjsjh.ui.adapter.ZipShowAdapter
import com.lordera.sjsjh.utils.BooleanUtil
import com.lordera.sjsjh.utils.FileUtil
import com.lordera.sjsjh.utils.SaveUtil
import com.lordera.sjsjh.utils.toast
import com.umeng.analytics.MobclickAgent

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DocumentCopyActivity : BaseActivity() {
    private var mapStr: String? = null
    private var fileJson: String? = null
    private var state = 0
    /**
     * Destination folder for the copies and the only folder setList reads. It is a var, but this
     * class only reads it.
     */
    private var path =
        Environment.getExternalStorageDirectory().path + "/Baiyue/File"
    /**
     * fileData holds the files to copy, as parsed from the intent. fileList holds what is
     * currently in path and backs the adapter.
     */
    private var fileData = ArrayList<FileInfo>()
    private var fileList = ArrayList<FileInfo>()
    private val adapter = ZipShowAdapter()
    private var permissionFlag = true
    /**
     * Request code matched in onRequestPermissionsResult. With its value 0, only results for a
     * request made with code 0 reach the grant check.
     */
    private var permissionStatus = 0
    override fun layoutId(): Int {
        return R.layout.activity_document_copy
    }

    override fun start() {}
    override fun initData() {
        if (intent != null) {
            mapStr = intent.getStringExtra("map")
            fileJson = intent.getStringExtra("file")
            val type = object : TypeToken<ArrayList<FileInfo?>?>() {}.type
            // The "file" extra is parsed as a JSON list of FileInfo. The type ("wxFile", "qqFile"
            // or "allFile") arrives in the "map" extra, and mapStr names the analytics event.
            fileData = Gson().fromJson(fileJson, type)
            // upRemainNum runs once per initData, and only when memberNum is exactly 7 and
            // remainNum is above zero. With remainNum 0 or any other memberNum, nothing happens.
            if (SaveUtil.memberNum == 7 && SaveUtil.remainNum > 0) {
                upRemainNum()
            }
        }
    }

    /**
     * Copies every received file into path by file name, then rebuilds the list from the whole
     * folder. A name that already exists there is skipped, so an earlier copy is kept and never
     * overwritten. A file that can't be read or written is skipped with a toast.
     */
    private suspend fun setCopy() {
        // Only IOException is caught per file. With an empty fileData the loop body never runs, so
        // setList is never called and the adapter keeps its initial empty list.
        for (i in fileData.indices) {
            val f =
                path + File.separator + "/" + fileData[i].fileName
            // The check uses only the target name, so two received files with the same fileName
            // yield one copy. The first is copied, and the second is skipped because its target
            // now exists.
            if (!BooleanUtil.isFileExitFile(f)) {
                val resource = File(fileData[i].filePath)
                val copyFileTarget = File(f)
                // copyTo is called without overwrite, so it would throw if the target existed. The
                // existence check above keeps that from happening. It runs on Dispatchers.IO.
                try {
                    withContext(Dispatchers.IO) { resource.copyTo(copyFileTarget) }
                } catch (e: IOException) {
                    toast(this, "导出失败：" + fileData[i].fileName)
                }
            }
            // Each withContext suspends until its copy is done, so setList runs only after every
            // copy attempt has finished. For three files it runs when i is 2.
            if (i == fileData.size - 1) {
                setList()
            }
        }
    }

    private fun setList() {
        // Clearing first means each rebuild replaces the list instead of appending to the previous
        // one.
        fileList.clear()
        // getFilesAllName is called up to three times here and at the next lines. A null or empty
        // result leaves fileList empty, and the adapter is still given that empty list.
        if (BooleanUtil.getFilesAllName(path) != null && BooleanUtil.getFilesAllName(
                path
            ).size > 0
        ) {
            val flist = BooleanUtil.getFilesAllName(path)
            if (flist.isNotEmpty()) {
                for (i in flist.indices) {
                    // Every path found in the folder becomes a FileInfo through FileUtil. The list
                    // therefore shows everything in path, including files copied on earlier runs,
                    // not only this batch.
                    val f = FileUtil
                        .getFileInfoFromFile(File(flist[i]))
                    fileList.add(f)
                }
            }
        }
        // This runs on the main thread, because setCopy is launched in lifecycleScope and resumes
        // there after each withContext.
        adapter.setList(fileList)
    }

    override fun initView() {
        setTop("已导出")
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        // The adapter is attached before copying starts, so setList fills a list that is already
        // on screen. Copying runs in the background, off this thread.
        lifecycleScope.launch { setCopy() }
        adapter.setOnLayoutListener(object : ZipShowAdapter.OnLayoutListener {
            override fun onItemClick(pos: Int, view: View, item: FileInfo) {
                // Positions 0 to 2 open for everyone. For a non-member, a tap on pos 3 (the fourth
                // row) starts VipActivity instead of opening the file.
                if (pos >= 3 && !SaveUtil.member) {
                    startActivity(Intent(this@DocumentCopyActivity, VipActivity::class.java))
                } else {
                    val map = HashMap<String, String>()
                    // An unmatched or null mapStr leaves map empty, and the file_click event is
                    // still sent, just without a name.
                    when (mapStr) {
                        "wxFile" -> {
                            map["name"] = "微信文件—查看"
                        }
                        "qqFile" -> {
                            map["name"] = "QQ文件—查看"
                        }
                        "allFile" -> {
                            map["name"] = "所有文件—查看"
                        }
                    }
                    MobclickAgent.onEvent(this@DocumentCopyActivity, "file_click", map)
                    FileUtil.openFileByPath(this@DocumentCopyActivity, item.filePath)
                }
            }
        })
        adapter.setLongItemClickListener(object :
            ZipShowAdapter.LongItemClickListener {
            override fun onItemLongClick(pos: Int, item: FileInfo) {
                // The same limit applies as for taps: non-members can share only the first three
                // rows. From pos 3 on, a long press does nothing, and no VIP prompt is shown.
                if (pos >= 3 && !SaveUtil.member) {
                    //没开通会员不能分享
                    return
                }
                FileUtil.shareFile(this@DocumentCopyActivity, item.filePath)
            }
        })
    }

    /**
     * Walks dirFile depth first, recursing into each subdirectory, and builds a FileInfo for every
     * file whose name ends with one of nine image-style extensions. Matching uses case-sensitive
     * endsWith, so "a.JPG" or "a.tiff" match no branch.
     */
    fun DirAndroid(dirFile: File) {
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists()) {
            return
        }
        // 获取指定文件夹视图
        val listFiles = dirFile.listFiles() ?: return
        for (file in listFiles) {
            if (file.isDirectory) { // 如果下面还有文件
                DirAndroid(file)
            } else {
                //过滤非媒体文件
                when {
                    file.name.endsWith(".jpg") -> {
                        // The separator check avoids a doubled separator. For "/a/" and "x.jpg"
                        // the path is "/a/x.jpg", and for "/a" a separator is inserted to give the
                        // same result.
                        if (dirFile.path.endsWith(File.separator)) {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                        } else {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                        }
                    }
                    file.name.endsWith(".jpeg") -> {
                        if (dirFile.path.endsWith(File.separator)) {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                        } else {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                        }
                    }
                    file.name.endsWith(".bmp") -> {
                        if (dirFile.path.endsWith(File.separator)) {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                        } else {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                        }
                    }
                    file.name.endsWith(".gif") -> {
                        if (dirFile.path.endsWith(File.separator)) {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                        } else {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                        }
                    }
                    file.name.endsWith(".png") -> {
                        if (dirFile.path.endsWith(File.separator)) {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                        } else {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                        }
                    }
                    file.name.endsWith(".icon") -> {
                        if (dirFile.path.endsWith(File.separator)) {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                        } else {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                        }
                    }
                    file.name.endsWith(".emf") -> {
                        if (dirFile.path.endsWith(File.separator)) {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                        } else {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                        }
                    }
                    file.name.endsWith(".tif") -> {
                        if (dirFile.path.endsWith(File.separator)) {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                        } else {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                        }
                    }
                    file.name.endsWith(".wmf") -> {
                        if (dirFile.path.endsWith(File.separator)) {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + file.name))
                        } else {
                            FileUtil.getFileInfoFromFile(File(dirFile.path + File.separator + file.name))
                        }
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // The when has this single branch, so results for any other request code are passed to
            // super and otherwise ignored.
            permissionStatus -> {
                // permissionFlag becomes true only when the first five results are all granted. A
                // denial leaves it as it was, because nothing in this class sets it to false.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED
                    && grantResults[4] == PackageManager.PERMISSION_GRANTED
                ) { //判断权限申请是否通过
                    permissionFlag = true
                }
            }
        }
    }
}
