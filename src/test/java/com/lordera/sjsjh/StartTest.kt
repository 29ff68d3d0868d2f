package com.lordera.sjsjh

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.lordera.sjsjh.ui.activity.StartActivity
import com.lordera.sjsjh.ui.activity.agreement.ClauseActivity
import com.lordera.sjsjh.ui.activity.agreement.PrivateActivity
import com.lordera.sjsjh.ui.activity.home.HomesActivity
import com.lordera.sjsjh.utils.SaveUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun start() = Robolectric.buildActivity(StartActivity::class.java).setup().get()

    @Test
    fun agreeingOpensHomeAndIsAskedOnce() {
        val first = start()
        // tvConfirm is the agree button, and agreeing should open home and finish the start
        // screen.
        latestDialog()!!.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals(HomesActivity::class.java.name, first.next()!!.component!!.className)
        assertTrue(first.isFinishing)

        // Robolectric keeps the latest dialog for the whole test. If it is still the same object
        // after a second start, no new agreement dialog was shown.
        val dialog = latestDialog()
        val second = start()
        assertEquals(dialog, latestDialog())
        assertEquals(HomesActivity::class.java.name, second.next()!!.component!!.className)
    }

    @Test
    fun refusingClosesTheApp() {
        val activity = start()
        latestDialog()!!.findViewById<View>(R.id.tvCancel).performClick()
        assertTrue(activity.isFinishing)
        assertNull(activity.next())
        // Refusing must leave the agreement unsaved, so the dialog shows again on the next start.
        assertFalse(SaveUtil.agree)
    }

    @Test
    fun linksOpenTheAgreements() {
        val activity = start()
        val text = latestDialog()!!.findViewById<TextView>(R.id.tvExplain)
        val spans = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        val opened = spans.map { it.onClick(text); activity.next()!!.component!!.className }
        // The explanation links each agreement twice, terms then privacy, so four spans open them
        // in that order.
        assertEquals(listOf(ClauseActivity::class.java.name, PrivateActivity::class.java.name).let { it + it }, opened)
    }
}
