package com.lordera.sjsjh

import android.app.AlertDialog
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.PayClient
import com.hyphenate.chat.ChatClient
import com.lordera.sjsjh.constant.ApiConfig
import com.lordera.sjsjh.ui.activity.FeedbackActivity
import com.lordera.sjsjh.ui.activity.VipActivity
import com.lordera.sjsjh.ui.activity.agreement.BrowseActivity
import com.lordera.sjsjh.ui.activity.agreement.ClauseActivity
import com.lordera.sjsjh.ui.activity.agreement.PrivateActivity
import com.lordera.sjsjh.ui.activity.engineer.EngineerListActivity
import com.lordera.sjsjh.ui.activity.home.EditNameActivity
import com.lordera.sjsjh.ui.activity.home.HomesActivity
import com.lordera.sjsjh.ui.activity.home.InformationActivity
import com.lordera.sjsjh.ui.activity.home.UserActivity
import com.lordera.sjsjh.ui.activity.home.WebActivity
import com.lordera.sjsjh.ui.activity.login.LoginActivity
import com.lordera.sjsjh.utils.DateUtil
import com.lordera.sjsjh.utils.SaveUtil
import com.paradoxie.autoscrolltextview.VerticalTextview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun confirm() {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { true }
    }

    private fun clickRow(list: RecyclerView, position: Int) {
        // The list must be laid out first, or findViewHolderForAdapterPosition returns null.
        layOut(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun loginCreatesTheAccountAndOpensTheGatedTiles() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btLogin).performClick()
        // An empty form is refused with a toast.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.etMobile).setText("13800000001")
        login.findViewById<EditText>(R.id.etPassword).setText("secret")
        login.findViewById<View>(R.id.btLogin).performClick()
        // The screen finishes only once the login answer is handled, so the test waits on
        // isFinishing.
        idleUntil { login.isFinishing }
        assertEquals("13800000001", server.account("13800000001").mobile)
        assertTrue(ChatClient.getInstance().isLoggedInBefore)

        val home = Robolectric.buildActivity(HomesActivity::class.java).setup().get()
        // This tile is gated on login; once logged in it opens the engineer list.
        home.findViewById<View>(R.id.home_bt8).performClick()
        assertEquals(EngineerListActivity::class.java.name, home.next()!!.component!!.className)
    }

    @Test
    fun aWrongPasswordIsRefused() {
        loginAs("13800000009")
        // Cleared so the assertion below shows that the refused login stored no token.
        SaveUtil.token = null
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etMobile).setText("13800000009")
        login.findViewById<EditText>(R.id.etPassword).setText("other")
        login.findViewById<View>(R.id.btLogin).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertNull(SaveUtil.token)
        assertFalse(login.isFinishing)
    }

    @Test
    fun homeFillsTheTickerTheMembershipAndTheChatAvatar() {
        val account = loginAs("13800000002")
        // Type 7 is the counted membership, so remain_num decides whether the account is a member.
        account.member_type = 7
        account.remain_num = 2
        account.avatar = "http://127.0.0.1/a.png"
        val home = Robolectric.buildActivity(HomesActivity::class.java).setup().get()
        val ticker = home.findViewById<VerticalTextview>(R.id.noticeTV)
        // Waits on three separate answers: membership, avatar and the ticker's first line.
        idleUntil { SaveUtil.memberNum == 7 && home.imgStr.isNotEmpty() && ticker.currentView != null }
        // The ticker text is fixed, with the middle of the number masked, and doesn't depend on
        // this account.
        assertEquals("用户138****0001 恢复了120张照片", (ticker.currentView as TextView).text.toString())
        assertTrue(SaveUtil.member)
        assertEquals(2, SaveUtil.remainNum)
        assertEquals(account.avatar, home.imgStr)
    }

    @Test
    fun memberIsATimeStillToComeOrUsesLeft() {
        val account = loginAs("13800000010")
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        fun member(type: Int, remain: Int, time: Long?): Boolean {
            account.member_type = type
            account.remain_num = remain
            account.member_time = time
            // No answer carries -1, so the wait below ends only on a fresh reply.
            SaveUtil.memberNum = -1
            vip.requestMember()
            idleUntil { SaveUtil.memberNum == type }
            return SaveUtil.member
        }
        // member_time is in seconds, not milliseconds.
        val now = System.currentTimeMillis() / 1000
        // Type 1 counts only a time still to come; type 7 counts only uses left, even when time
        // remains.
        assertTrue(member(1, 0, now + 3600))
        assertFalse(member(1, 0, now - 3600))
        assertFalse(member(1, 0, null))
        assertTrue(member(7, 1, null))
        assertFalse(member(7, 0, now + 3600))
    }

    @Test
    fun userCentreShowsTheAccountAndItsRowsOpenTheirScreens() {
        val account = loginAs("13800000003")
        account.member_time = 1_900_000_000L
        val user = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        // The name and the audit flag arrive in separate answers, so both are awaited.
        idleUntil { text(user, R.id.tvName) == "昵称：用户0003" && SaveUtil.examine }
        // member_time in seconds is multiplied by 1000 before formatting.
        assertEquals(DateUtil.TimeYMDHM("1900000000000"), text(user, R.id.tvTime))
        assertEquals(View.VISIBLE, user.findViewById<View>(R.id.logout).visibility)
        val rows = user.findViewById<RecyclerView>(R.id.rvMine)
        // Four rows: three that open screens, and a last one that deletes the account after a
        // confirm.
        assertEquals(4, rows.adapter!!.itemCount)
        val opened = (0..2).map { clickRow(rows, it); user.next()!!.component!!.className }
        assertEquals(listOf(VipActivity::class.java.name, PrivateActivity::class.java.name, ClauseActivity::class.java.name), opened)

        clickRow(rows, 3)
        confirm()
        idleUntil { SaveUtil.token == null }
        assertNull(server.account("13800000003"))
        assertEquals(LoginActivity::class.java.name, user.next()!!.component!!.className)
        assertEquals("请先登录", text(user, R.id.tvName))
    }

    @Test
    fun anEmptyChannelListLeavesTheAuditFlagAsItWas() {
        loginAs("13800000011")
        // The channel list is emptied for this test and restored in finally, so later tests still
        // see it.
        val channel = server.channels.remove(0)
        try {
            val user = Robolectric.buildActivity(UserActivity::class.java).setup().get()
            // Nothing marks the answer to an empty list, so the test waits half a second past the
            // name.
            val answered = System.currentTimeMillis() + 500
            idleUntil { text(user, R.id.tvName) == "昵称：用户0011" && System.currentTimeMillis() > answered }
            assertFalse(SaveUtil.examine)
        } finally {
            server.channels.add(channel)
        }
    }

    @Test
    fun userCentreShowsTheRemainingUsesOfTypeSeven() {
        val account = loginAs("13800000004")
        account.member_type = 7
        account.remain_num = 5
        val user = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        // Type 7 shows the remaining uses in place of a date.
        idleUntil { text(user, R.id.tvTime) == "还剩5次使用次数" }
    }

    @Test
    fun logoutAfterItsConfirmClearsTheSession() {
        loginAs("13800000005")
        // A chat login gives logout a chat session to end.
        ChatClient.getInstance().login("13800000005", "pw", null)
        val user = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        user.findViewById<View>(R.id.logout).performClick()
        confirm()
        assertNull(SaveUtil.token)
        assertFalse(ChatClient.getInstance().isLoggedInBefore)
        assertEquals(LoginActivity::class.java.name, user.next()!!.component!!.className)
        assertEquals(View.GONE, user.findViewById<View>(R.id.logout).visibility)
    }

    @Test
    fun accountSettingsRenameAndFeedback() {
        loginAs("13800000006")
        val controller = Robolectric.buildActivity(InformationActivity::class.java).setup()
        val info = controller.get()
        idleUntil { text(info, R.id.tvName) == "用户0006" }
        assertEquals("13800000006", text(info, R.id.tvPhone))
        assertEquals("升级VIP，享受更多专属特权", text(info, R.id.tvTime))

        info.findViewById<View>(R.id.setName).performClick()
        val edit = Robolectric.buildActivity(EditNameActivity::class.java, info.next()).setup().get()
        edit.findViewById<View>(R.id.btSubmit).performClick()
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.etContent).setText("小明")
        edit.findViewById<View>(R.id.btSubmit).performClick()
        idleUntil { edit.isFinishing }
        // The name is read again on resume, so pause and resume show the rename.
        controller.pause().resume()
        idleUntil { text(info, R.id.tvName) == "小明" }

        assertEquals("申诉退款", text(info, R.id.feedBackTv))
        info.findViewById<View>(R.id.feedBack).performClick()
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, info.next()).setup().get()
        feedback.findViewById<View>(R.id.btSubmit).performClick()
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.etContent).setText("扫描太慢")
        feedback.findViewById<View>(R.id.btSubmit).performClick()
        idleUntil { feedback.isFinishing }
        assertTrue(server.feedback.contains("扫描太慢"))
    }

    @Test
    fun accountSettingsOpenTheirScreensAndDeleteTheAccount() {
        loginAs("13800000007")
        val controller = Robolectric.buildActivity(InformationActivity::class.java).setup()
        val info = controller.get()
        val opened = listOf(R.id.vip, R.id.registration, R.id.privacy).map {
            info.findViewById<View>(it).performClick()
            info.next()!!.component!!.className
        }
        assertEquals(listOf(VipActivity::class.java.name, ClauseActivity::class.java.name, PrivateActivity::class.java.name), opened)
        idleUntil { text(info, R.id.tvName) == "用户0007" }
        info.findViewById<View>(R.id.cancellation).performClick()
        confirm()
        idleUntil { SaveUtil.token == null }
        assertNull(server.account("13800000007"))
        assertEquals(LoginActivity::class.java.name, info.next()!!.component!!.className)
        val entries = listOf(R.id.logout, R.id.cancellation, R.id.setName).map { info.findViewById<View>(it) }
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), entries.map { it.visibility })
        // A new login brings the hidden entries back on the next resume.
        loginAs("13800000012")
        controller.pause().resume()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), entries.map { it.visibility })
    }

    @Test
    fun vipPaymentIsUnpaidUnlessATestSaysSo() {
        loginAs("13800000008")
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        assertEquals("未开通会员", text(vip, R.id.tvStatus))
        vip.findViewById<View>(R.id.btBuy).performClick()
        assertEquals("支付未完成，会员未开通", text(vip, R.id.tvStatus))
        assertFalse(SaveUtil.member)
        // Payment succeeds only when forced; the flag is reset in finally so later tests start
        // unpaid.
        PayClient.setPaidForTest(true)
        try {
            vip.findViewById<View>(R.id.btBuy).performClick()
            assertEquals("支付成功", text(vip, R.id.tvStatus))
        } finally {
            PayClient.setPaidForTest(false)
        }
    }

    @Test
    fun textScreensAndThePageShowTheirContent() {
        val texts = listOf(ClauseActivity::class.java to R.string.clause_text, PrivateActivity::class.java to R.string.private_text,
            BrowseActivity::class.java to R.string.browse_text).map { (screen, text) ->
            val activity = Robolectric.buildActivity(screen).setup().get()
            text(activity, R.id.tvContent) == activity.getString(text)
        }
        assertEquals(listOf(true, true, true), texts)
        val web = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        assertEquals(ApiConfig.webPage, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
