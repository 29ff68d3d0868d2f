package com.lordera.sjsjh

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.hyphenate.chat.OfficialAccount
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.AgentInfo
import com.lordera.sjsjh.chat.MyChatActivity
import com.lordera.sjsjh.ui.activity.engineer.EngineerListActivity
import com.lordera.sjsjh.ui.activity.engineer.EngineerShowActivity
import com.lordera.sjsjh.ui.activity.home.HomesActivity
import com.lordera.sjsjh.ui.activity.home.InformationActivity
import com.lordera.sjsjh.ui.activity.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * Depth-first walk returning every view of the given type, the root included.
     */
    private fun <T : View> all(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { all(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /** The chat screen's rows: (nickname, text, avatar view) for each message. */
    private fun rows(chat: MyChatActivity): List<Triple<String, String, ImageView>> {
        // single() fails if the screen ever holds more than one ListView.
        val list = all(chat.window.decorView, ListView::class.java).single()
        // Rows exist as children only after layout.
        layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            val texts = all(row, TextView::class.java)
            // A row's first two TextViews are taken as nickname and text, and its only ImageView
            // as the avatar.
            Triple(texts[0].text.toString(), texts[1].text.toString(), all(row, ImageView::class.java).single())
        }
    }

    private fun received(text: String, agent: AgentInfo?) =
        Message(Message.Direct.RECEIVE, "kefu01", "YOUR_KEFU_IM_NUMBER", text, agent, OfficialAccount(null))

    @Test
    fun engineersAreListedAndShownWithTheirDrsdLines() {
        loginAs("13600000001")
        val list = Robolectric.buildActivity(EngineerListActivity::class.java).setup().get()
        val view = list.findViewById<ListView>(R.id.list)
        idleUntil { view.adapter != null }
        shadowOf(view).performItemClick(0)
        val item = list.next()!!
        assertEquals(EngineerShowActivity::class.java.name, item.component!!.className)
        val show = Robolectric.buildActivity(EngineerShowActivity::class.java, item).setup().get()
        val text = { id: Int -> show.findViewById<TextView>(id).text.toString() }
        // The details load after the screen opens, so the test waits for the text.
        idleUntil { text(R.id.tvDrsd).isNotEmpty() }
        assertEquals("数据恢复成功率高\n专业工程师一对一服务\n隐私安全有保障", text(R.id.tvDrsd))
        assertEquals(listOf("李工", "微信数据恢复工程师", "1268", "微信聊天记录、好友恢复", "1.添加客服\n2.工程师远程检测\n3.恢复数据"),
            listOf(R.id.tvName, R.id.tvPosition, R.id.tvNum, R.id.tvMajor, R.id.service_description).map(text))
    }

    @Test
    fun bookingSendsTheRequestAndOpensTheChatOnlyWhenTheChatIsLoggedIn() {
        loginAs("13600000002")
        val show = Robolectric.buildActivity(EngineerShowActivity::class.java,
            Intent().putExtra("item", """{"name":"李工","position":"微信数据恢复工程师","num":3}""")).setup().get()
        show.findViewById<View>(R.id.bt).performClick()
        // Without a chat login, booking opens nothing.
        assertNull(show.next())

        ChatClient.getInstance().login("13600000002", "pw", null)
        show.findViewById<View>(R.id.bt).performClick()
        val open = show.next()!!
        assertEquals(MyChatActivity::class.java.name, open.component!!.className)
        assertEquals("微信数据恢复工程师", open.getStringExtra(IntentBuilder.TITLE))
        val chat = Robolectric.buildActivity(MyChatActivity::class.java, open).setup().get()
        assertEquals(listOf("预约微信数据恢复工程师"), rows(chat).map { it.second })
    }

    @Test
    fun chatEntriesNeedLoginAndTheChatClient() {
        val home = Robolectric.buildActivity(HomesActivity::class.java).setup().get()
        home.findViewById<View>(R.id.go_service).performClick()
        // Without an app login, the entry leads to the login screen.
        assertEquals(LoginActivity::class.java.name, home.next()!!.component!!.className)
        loginAs("13600000003")
        home.findViewById<View>(R.id.go_service).performClick()
        // Logged in but without a chat session, nothing opens.
        assertNull(home.next())

        ChatClient.getInstance().login("13600000003", "pw", null)
        val info = Robolectric.buildActivity(InformationActivity::class.java).setup().get()
        info.findViewById<View>(R.id.service).performClick()
        assertEquals(MyChatActivity::class.java.name, info.next()!!.component!!.className)
        home.findViewById<View>(R.id.go_service).performClick()
        assertEquals("客服", home.next()!!.getStringExtra(IntentBuilder.TITLE))
    }

    @Test
    fun theProviderNamesAgentsAndDrawsDefaultAvatarsAndTheChatSendsText() {
        loginAs("13600000004")
        ChatClient.getInstance().login("13600000004", "pw", null)
        val home = Robolectric.buildActivity(HomesActivity::class.java).setup().get()
        home.findViewById<View>(R.id.go_service).performClick()
        val conversation = ChatClient.getInstance().chatManager().getConversation("YOUR_KEFU_IM_NUMBER")
        // Cleared so the conversation holds only the two messages added below.
        conversation.clear()
        conversation.add(received("您好", AgentInfo("小李", null)))
        conversation.add(received("在的", null))
        val chat = Robolectric.buildActivity(MyChatActivity::class.java, home.next()).setup().get()
        all(chat.window.decorView, EditText::class.java).single().setText("照片能恢复吗")
        all(chat.window.decorView, Button::class.java).single().performClick()
        idleUntil { true }

        val rows = rows(chat)
        // An agent's nickname comes before the sender id; with no agent info the sender id is
        // shown; sent messages show no name.
        assertEquals(listOf("小李" to "您好", "kefu01" to "在的", "" to "照片能恢复吗"), rows.map { it.first to it.second })
        // A received message with no agent info gets the default avatar.
        assertEquals(R.drawable.hd_default_avatar, shadowOf(rows[1].third.drawable).createdFromResId)
        assertEquals(Message.Direct.SEND, conversation.last().direct())
        assertEquals("13600000004", conversation.last().from())
    }
}
