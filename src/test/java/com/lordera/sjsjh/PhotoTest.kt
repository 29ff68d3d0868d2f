package com.lordera.sjsjh

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.ChatClient
import com.lordera.sjsjh.chat.MyChatActivity
import com.lordera.sjsjh.ui.activity.VipActivity
import com.lordera.sjsjh.ui.activity.agreement.BrowseActivity
import com.lordera.sjsjh.ui.activity.engineer.EngineerListActivity
import com.lordera.sjsjh.ui.activity.file.PhotoActivity
import com.lordera.sjsjh.ui.activity.file.PhotoCopyActivity
import com.lordera.sjsjh.ui.activity.file.PhotoShowActivity
import com.lordera.sjsjh.ui.activity.login.LoginActivity
import com.lordera.sjsjh.ui.adapter.ImgAdapter
import com.white.progressview.HorizontalProgressView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhotoTest {
    private val root = Environment.getExternalStorageDirectory()

    /**
     * The bytes are only filler: the size is what matters, because the scan keeps only files over
     * 1024 bytes.
     */
    private fun image(path: String, size: Int) = File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size) { it.toByte() }) }

    /** The user's answer on the all-files access settings page. */
    private fun storage(mode: Int) = RuntimeEnvironment.getApplication().let {
        // On Android 11 and later, all-files access is this app op. The permission stub reads it
        // through Environment.isExternalStorageManager.
        shadowOf(it.getSystemService(AppOpsManager::class.java)).setMode("android:manage_external_storage", it.applicationInfo.uid, it.packageName, mode)
    }

    private fun grantStorage() = storage(AppOpsManager.MODE_ALLOWED)

    private fun photos(type: String = "allimg"): PhotoActivity =
        Robolectric.buildActivity(PhotoActivity::class.java, Intent().putExtra("file", type)).setup().get()

    private fun grid(activity: Activity) = activity.findViewById<RecyclerView>(R.id.imgList)

    private fun adapter(activity: Activity) = grid(activity).adapter as ImgAdapter

    private fun scanned(activity: PhotoActivity): List<String> {
        // An empty scan never fills the adapter, so a showing popup also ends the wait. Without
        // it, idleUntil would time out after 10 s.
        idleUntil { adapter(activity).itemCount > 0 || shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        // Sorted so the result doesn't depend on the order the folders are walked in.
        return adapter(activity).list.map { it.fileName }.sorted()
    }

    private fun cell(grid: RecyclerView): View {
        layOut(grid)
        // Without a layout pass the list has no view holders, and position 0 would give null.
        return grid.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /**
     * Advances Robolectric's clock, so delayed posts run at once without a real wait.
     */
    private fun later(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun scanKeepsImagesOverOneKilobyteAndStepsTheProgressToTheSummary() {
        // Only a.jpg and b.png should be kept. small.jpg is under 1024 bytes and notes.txt has
        // another extension. upper.JPG shows the extension match is case-sensitive, and b.png
        // shows subfolders are walked.
        image("DCIM/a.jpg", 2000)
        image("Pictures/deep/b.png", 2000)
        image("DCIM/small.jpg", 1000)
        image("DCIM/notes.txt", 2000)
        image("DCIM/upper.JPG", 2000)
        grantStorage()
        val activity = photos()
        assertEquals(listOf("a.jpg", "b.png"), scanned(activity))
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val bar = popup.findViewById<HorizontalProgressView>(R.id.progress_circular)
        // The bar stops at 90 when the scan ends. Two seconds of clock time later it reaches 100
        // and the count shows; three more bring the summary dialog.
        assertEquals(90, bar.progress)
        later(2)
        assertEquals(100, bar.progress)
        assertEquals("已扫描到2张图片", popup.findViewById<TextView>(R.id.content).text.toString())
        later(3)
        assertEquals("已为你扫描到2张图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun aScanOfFiveThousandImagesStartsTheProgressAtZeroNotBelow() {
        // Each file is 1025 bytes, one byte over the limit, so all 5000 count as images.
        repeat(5000) { image("DCIM/many/$it.jpg", 1025) }
        grantStorage()
        scanned(photos())
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // Read right after scanned() returns, with no clock time passed, so this is the popup's
        // starting state.
        assertEquals("0%", popup.findViewById<TextView>(R.id.numTV).text.toString())
        assertEquals("已扫描到0张图片", popup.findViewById<TextView>(R.id.content).text.toString())
    }

    @Test
    fun onlyTheTypesFoldersAreScanned() {
        // "qqimg" covers only its own folder, so the camera image must be left out.
        image("tencent/QQ_Images/q.jpg", 2000)
        image("DCIM/Camera/c.jpg", 2000)
        grantStorage()
        assertEquals(listOf("q.jpg"), scanned(photos("qqimg")))
    }

    @Test
    fun refusedStorageSendsTheUserToTheSettings() {
        storage(AppOpsManager.MODE_ERRORED)
        val activity = photos()
        val asked = activity.next()!!
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.action)
        // Returning with the op still errored counts as a refusal. The permission stub then
        // reports never=true, and the test expects a toast followed by the app details page.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null)
        assertEquals("请打开存储权限", ShadowToast.getTextOfLatestToast())
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, activity.next()!!.action)
    }

    @Test
    fun nothingFoundShowsTheEmptyStateAndTheHelpDialog() {
        loginAs("13900000001")
        grantStorage()
        val activity = photos()
        assertEquals(emptyList<String>(), scanned(activity))
        later(2)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomLin).visibility)
        val dialog = latestDialog()!!
        assertEquals("1.工程师1对1远程协助服务\n2.数据越早恢复，效率越好\n3.恢复失败可申请退款", dialog.findViewById<TextView>(R.id.text).text.toString())
        dialog.findViewById<View>(R.id.doubt2).performClick()
        assertEquals(EngineerListActivity::class.java.name, activity.next()!!.component!!.className)
        // The chat stub keeps this login in SharedPreferences. The dialog is rebuilt after it, and
        // doubt1 is then expected to open the chat.
        ChatClient.getInstance().login("13900000001", "pw", null)
        activity.initDialog()
        latestDialog()!!.findViewById<View>(R.id.doubt1).performClick()
        assertEquals(MyChatActivity::class.java.name, activity.next()!!.component!!.className)
    }

    @Test
    fun tapsToggleTheSelectionAndLongTapAndHelpOpenTheirScreens() {
        loginAs("13900000002")
        image("DCIM/a.jpg", 2000)
        grantStorage()
        val activity = photos()
        scanned(activity)
        val cell = cell(grid(activity))
        // adapter.list holds the selected images, and after a scan all are selected. So the first
        // tap empties it, and export then asks the user to choose images.
        cell.performClick()
        assertEquals(0, adapter(activity).list.size)
        activity.findViewById<View>(R.id.download).performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        cell.performClick()
        assertEquals(1, adapter(activity).list.size)

        cell.performLongClick()
        val show = activity.next()!!
        assertEquals(PhotoShowActivity::class.java.name, show.component!!.className)
        val shown = Robolectric.buildActivity(PhotoShowActivity::class.java, show).setup().get()
        assertEquals("a.jpg", shown.findViewById<TextView>(R.id.toolbar_title).text.toString())
        activity.findViewById<View>(R.id.doubt).performClick()
        assertEquals(BrowseActivity::class.java.name, activity.next()!!.component!!.className)
    }

    @Test
    fun exportNeedsLoginAndQuotaThenCopiesSkippingExistingNames() {
        // Export opens and shares files through FileProvider, whose cached roots would still point
        // at an earlier test's storage folder.
        forgetFileRoots()
        image("DCIM/a.jpg", 2000)
        image("DCIM/b.jpg", 3000)
        // A 5-byte file with the same name already waits in the export folder. It must survive
        // unchanged, since existing names are skipped.
        val kept = image("Baiyue/Photo/a.jpg", 5)
        grantStorage()
        val loggedOut = photos()
        scanned(loggedOut)
        loggedOut.findViewById<View>(R.id.download).performClick()
        assertEquals(LoginActivity::class.java.name, loggedOut.next()!!.component!!.className)

        val account = loginAs("13900000003")
        // A quota of 1 is below the 2 selected images, so export should send the user to
        // VipActivity.
        account.upimg_num = 1
        val overQuota = photos()
        scanned(overQuota)
        overQuota.findViewById<View>(R.id.download).performClick()
        assertEquals(VipActivity::class.java.name, overQuota.next()!!.component!!.className)

        // With 3 the export goes ahead. Both selected images are charged, including the skipped
        // a.jpg: 3 - 2 = 1.
        account.upimg_num = 3
        val activity = photos()
        scanned(activity)
        activity.findViewById<View>(R.id.download).performClick()
        // Export waits for server answers that arrive on other threads, so wait until it starts
        // the next screen.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(1, account.upimg_num)
        val copy = activity.next()!!
        assertEquals("allimg", copy.getStringExtra("map"))
        val copied = Robolectric.buildActivity(PhotoCopyActivity::class.java, copy).setup().get()
        val shown = copied.findViewById<RecyclerView>(R.id.recycler)
        // Two files are expected in the folder: the kept a.jpg and the newly copied b.jpg.
        idleUntil { shown.adapter!!.itemCount == 2 }
        assertEquals(5L, kept.length())
        assertEquals(3000L, File(root, "Baiyue/Photo/b.jpg").length())
        val cell = cell(shown)
        cell.performClick()
        // Both actions arrive wrapped in a chooser, so the inner intent is read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_VIEW, copied.next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        cell.performLongClick()
        assertEquals(Intent.ACTION_SEND, copied.next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }
}
