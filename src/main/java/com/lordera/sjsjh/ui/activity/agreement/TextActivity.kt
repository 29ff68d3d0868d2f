package com.lordera.sjsjh.ui.activity.agreement

import android.widget.TextView
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity

/** A title and a text, both string resources. */
abstract class TextActivity(private val title: Int, private val text: Int) : BaseActivity() {
    override fun layoutId() = R.layout.activity_text
    override fun initData() {}
    override fun start() {}

    override fun initView() {
        setTop(getString(title))
        findViewById<TextView>(R.id.tvContent).setText(text)
    }
}

class ClauseActivity : TextActivity(R.string.clause_title, R.string.clause_text)

class PrivateActivity : TextActivity(R.string.private_title, R.string.private_text)

class BrowseActivity : TextActivity(R.string.browse_title, R.string.browse_text)
