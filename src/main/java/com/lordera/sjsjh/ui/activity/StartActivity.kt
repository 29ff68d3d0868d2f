package com.lordera.sjsjh.ui.activity

import android.content.Intent
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.ui.activity.home.HomesActivity
import com.lordera.sjsjh.ui.view.ActionServicePrivateDialog
import com.lordera.sjsjh.utils.SaveUtil

/** The launcher: asks for consent until the user agrees once, then opens the home screen. */
class StartActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_start
    override fun initView() {}
    override fun initData() {}

    override fun start() {
        if (SaveUtil.agree) return openHome()
        ActionServicePrivateDialog().build(this).setCancelable(false)
            .setOnClickListener(object : ActionServicePrivateDialog.OnClickListener {
                override fun onClick() {
                    SaveUtil.agree = true
                    openHome()
                }
            })
            .setOnCancelListener(object : ActionServicePrivateDialog.OnCancelListener {
                override fun onClick() = finishAffinity()
            })
            .show()
    }

    private fun openHome() {
        startActivity(Intent(this, HomesActivity::class.java))
        finish()
    }
}
