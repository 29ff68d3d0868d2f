package com.lordera.sjsjh

import android.os.Environment
import android.view.View
import android.widget.TextView
import com.lordera.sjsjh.ui.activity.file.PhotoActivity
import com.lordera.sjsjh.ui.activity.home.HomesActivity
import com.lordera.sjsjh.ui.activity.home.InformationActivity
import com.lordera.sjsjh.ui.activity.home.UserActivity
import com.lordera.sjsjh.ui.activity.login.LoginActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun showsTheUsedStorageInGigabytes() {
        // 750,000 used blocks of 4096 bytes = 2.861 GB
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 250_000, 250_000)
        val home = Robolectric.buildActivity(HomesActivity::class.java).setup().get()
        // Expects two decimals and a bare "G", not the " GB" ending that UtilsTest checks on
        // FileUtil.getMemoryInfo.
        assertEquals("2.86G", home.findViewById<TextView>(R.id.useTV).text.toString())
    }

    @Test
    fun recoveryTilesNeedLoginWhileBrowsingDoesNot() {
        val home = Robolectric.buildActivity(HomesActivity::class.java).setup().get()
        // Nothing logs in here, so the recovery tile is expected to send the user to
        // LoginActivity.
        home.findViewById<View>(R.id.home_bt8).performClick()
        assertEquals(LoginActivity::class.java.name, home.next()!!.component!!.className)
        // Browsing needs no login: this tile opens PhotoActivity straight away, and its "file"
        // extra names the image set to scan.
        home.findViewById<View>(R.id.home_bt4).performClick()
        val photos = home.next()!!
        assertEquals(PhotoActivity::class.java.name, photos.component!!.className)
        assertEquals("allimg", photos.getStringExtra("file"))
    }

    @Test
    fun userCentreOpensLoggedOut() {
        val user = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        assertEquals("请先登录", user.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals(View.GONE, user.findViewById<View>(R.id.logout).visibility)
        // The logged-out menu is expected to hold exactly three rows.
        assertEquals(3, user.findViewById<RecyclerView>(R.id.rvMine).adapter!!.itemCount)
        assertEquals("版本号:V1.0.0", user.findViewById<TextView>(R.id.edition).text.toString())
    }

    @Test
    fun accountSettingsOpenLoggedOut() {
        val info = Robolectric.buildActivity(InformationActivity::class.java).setup().get()
        assertEquals("请先登录", info.findViewById<TextView>(R.id.tvPhone).text.toString())
        assertEquals(View.GONE, info.findViewById<View>(R.id.setName).visibility)
        assertEquals(View.GONE, info.findViewById<View>(R.id.logout).visibility)
    }
}
