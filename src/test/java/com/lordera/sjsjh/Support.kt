package com.lordera.sjsjh

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lordera.sjsjh.constant.ApiConfig
import com.lordera.sjsjh.utils.OkHttpUtils
import com.lordera.sjsjh.utils.SaveUtil
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiServer

/** The stand-in server, started once for the whole run; ApiConfig points at it. */
val server: ApiServer by lazy { ApiServer.start().also { ApiConfig.host = it.url() } }

/** Runs the main looper until done() holds (answers from the server arrive on other threads). */
fun idleUntil(done: () -> Boolean) {
    // Reading the lazy server starts it once and sets ApiConfig.host before any request.
    server
    // Ten seconds at most; a check that never holds fails with "timed out" instead of hanging.
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // A short sleep gives the threads carrying server answers time to post to the looper.
        Thread.sleep(10)
    }
}

/** Logs mobile in on the server (creating its account) and keeps the token, as LoginActivity does. */
fun loginAs(mobile: String): ApiServer.Account {
    var token: String? = null
    // The server must be up first, so the request goes to its address.
    server
    OkHttpUtils.getInstance().postJson(ApiConfig.login, JSONObject().put("mobile", mobile).put("password", "pw").toString(),
        object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) { token = data.getJSONObject("data").getString("token") }
            // Any error fails the calling test at once.
            override fun onError(meg: String?) = error(meg.toString())
        })
    idleUntil { token != null }
    SaveUtil.token = token
    return server.account(mobile)
}

/** Lays a list out on a phone-sized screen, so that its rows exist. */
fun layOut(list: View) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
}

/**
 * Robolectric removes the intent it returns, so each call gives the next started activity, or null
 * when none is left.
 */
fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

/**
 * This may be a dialog that is already closed; callers that care check isShowing.
 */
fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

/** The visible texts of a view tree, in order. */
fun texts(view: View): List<String> = when {
    // Both INVISIBLE and GONE hide the whole subtree, children included.
    view.visibility != View.VISIBLE -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
    else -> emptyList()
}

/**
 * FileProvider keeps the storage roots it first saw in a static cache, while Robolectric gives
 * every test a new external storage folder: forget them before a test opens or shares a file.
 */
fun forgetFileRoots() {
    val cache = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
    cache.isAccessible = true
    (cache.get(null) as MutableMap<*, *>).clear()
}
