package com.lordera.sjsjh

import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lordera.sjsjh.bean.FileInfo
import com.lordera.sjsjh.ui.activity.VipActivity
import com.lordera.sjsjh.ui.activity.file.DocumentActivity
import com.lordera.sjsjh.ui.activity.file.DocumentCopyActivity
import com.lordera.sjsjh.ui.activity.file.VideoActivity
import com.lordera.sjsjh.ui.activity.login.LoginActivity
import com.lordera.sjsjh.utils.FileUtil
import com.lordera.sjsjh.utils.SaveUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocumentTest {
    private val root = Environment.getExternalStorageDirectory()

    /**
     * Parent folders are made first, so files can be placed at any depth.
     */
    private fun file(path: String, text: String = "content of $path") = File(root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    private fun listed(list: RecyclerView): List<View> {
        layOut(list)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun copies(vararg names: String): DocumentCopyActivity {
        val files = names.map { FileUtil.getFileInfoFromFile(file("Download/$it")) }
        val intent = Intent().putExtra("file", Gson().toJson(files)).putExtra("map", "allFile")
        return Robolectric.buildActivity(DocumentCopyActivity::class.java, intent).setup().get()
            .also { idleUntil { it.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount > 0 } }
    }

    @Test
    fun documentsAreScannedListedAndExportedOnceLoggedIn() {
        file("Download/a.pdf")
        // The upper-case extension in a nested folder checks that the scan is case-insensitive and
        // recursive; the jpg must be left out.
        file("Documents/deep/b.DOCX")
        file("DCIM/c.jpg")
        val scan = { Robolectric.buildActivity(DocumentActivity::class.java, Intent().putExtra("file", "allFile")).setup().get() }
        val activity = scan()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { list.adapter!!.itemCount == 2 }
        activity.findViewById<View>(R.id.download).performClick()
        // Exporting while logged out leads to the login screen.
        assertEquals(LoginActivity::class.java.name, activity.next()!!.component!!.className)

        loginAs("13700000001")
        activity.findViewById<View>(R.id.download).performClick()
        val export = activity.next()!!
        assertEquals(DocumentCopyActivity::class.java.name, export.component!!.className)
        assertEquals("allFile", export.getStringExtra("map"))
        val files = Gson().fromJson(export.getStringExtra("file"), Array<FileInfo>::class.java)
        assertEquals(listOf("a.pdf", "b.DOCX"), files.map { it.fileName }.sorted())
    }

    @Test
    fun copiesSkipExistingNamesAndOnlyThreeOpenForNonMembers() {
        forgetFileRoots()
        val kept = file("Baiyue/File/a.txt", "earlier copy")
        val activity = copies("a.txt", "b.txt", "c.txt", "d.txt")
        // A file already in the target folder is kept, not overwritten.
        assertEquals("earlier copy", kept.readText())
        assertEquals("content of Download/d.txt", File(root, "Baiyue/File/d.txt").readText())
        val rows = listed(activity.findViewById(R.id.recycler))
        assertEquals(4, rows.size)
        // The first three rows open for non-members; the fourth leads to the VIP screen.
        rows[2].performClick()
        assertEquals(Intent.ACTION_VIEW, activity.next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        rows[3].performClick()
        assertEquals(VipActivity::class.java.name, activity.next()!!.component!!.className)
        // Sharing by long press does nothing for a non-member.
        rows[3].performLongClick()
        assertNull(activity.next())

        SaveUtil.member = true
        rows[3].performLongClick()
        assertEquals(Intent.ACTION_SEND, activity.next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun aFileThatIsGoneIsSkippedWithAToastAndTheRestIsListed() {
        forgetFileRoots()
        // The info is taken before deleting, so the entry names a file that is no longer there.
        val gone = FileUtil.getFileInfoFromFile(file("Download/gone.txt").apply { delete() })
        val files = listOf(FileUtil.getFileInfoFromFile(file("Download/a.txt")), gone)
        val intent = Intent().putExtra("file", Gson().toJson(files)).putExtra("map", "allFile")
        val activity = Robolectric.buildActivity(DocumentCopyActivity::class.java, intent).setup().get()
        idleUntil { activity.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount == 1 }
        assertEquals("导出失败：gone.txt", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCountedMembershipReportsOneUseOnlyWhileUsesRemain() {
        val account = loginAs("13700000002")
        account.member_type = 7
        account.remain_num = 2
        SaveUtil.memberNum = 7
        SaveUtil.remainNum = 2
        copies("a.txt")
        idleUntil { SaveUtil.remainNum == 1 }
        // With uses left, one export reports exactly one use.
        assertEquals(1, account.remain_num)

        SaveUtil.remainNum = 0
        copies("b.txt")
        idleUntil { true }
        // With no uses left locally, no use is reported, so the count stays 1.
        assertEquals(1, account.remain_num)
    }

    @Test
    fun videosAreScannedAndATapOpensOne() {
        forgetFileRoots()
        file("Movies/v.mp4")
        file("Download/a.pdf")
        val activity = Robolectric.buildActivity(VideoActivity::class.java, Intent().putExtra("file", "video")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { list.adapter!!.itemCount == 1 }
        listed(list)[0].performClick()
        val open = activity.next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The view intent points at the video itself, not at the other scanned files.
        assertEquals("v.mp4", open.data!!.lastPathSegment)
    }
}
