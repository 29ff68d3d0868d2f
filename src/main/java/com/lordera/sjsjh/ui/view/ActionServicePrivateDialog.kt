/*
 * Builds a consent dialog whose explanation text mixes plain segments with tappable agreement and
 * privacy links, and reports the user's choice through two callback interfaces. build inflates the
 * layout, finds the three text views and assembles the text. It must run before show,
 * setCancelText or setCancelable, since those touch lateinit fields that only build assigns. Both
 * buttons call their listener, if one is set, and then dismiss the dialog. Listeners are read at
 * click time, so they may be set after build.
 */
package com.lordera.sjsjh.ui.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.lordera.sjsjh.R
import com.lordera.sjsjh.ui.activity.agreement.ClauseActivity
import com.lordera.sjsjh.ui.activity.agreement.PrivateActivity
import com.lordera.sjsjh.utils.MyClickText

class ActionServicePrivateDialog {

    /**
     * Assigned only in build; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog

    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var tvExplain: TextView

    /**
     * The context must be an Activity, because each link span casts it to Activity and the cast
     * throws otherwise. Returns this so that calls can be chained.
     */
    fun build(context: Context): ActionServicePrivateDialog {
        //创建Dialog
        dialog = Dialog(context, R.style.add_dialog)
        dialog.setContentView(R.layout.layout_dialog_service_private)
        tvConfirm = dialog.findViewById(R.id.tvConfirm)
        tvCancel = dialog.findViewById(R.id.tvCancel)
        tvExplain = dialog.findViewById(R.id.tvExplain)

        val ss = SpannableString("请您务必审慎阅读、充分理解")
        val spUserAgreement = SpannableString("《用户协议》")

        // The span covers the whole bracketed title, from 0 to its length, so a tap anywhere on it
        // starts ClauseActivity from the same context.
        spUserAgreement.setSpan(object : MyClickText(context as Activity) {
            override fun onClick(widget: View) {
                Intent(context, ClauseActivity::class.java).apply {
                    context.startActivity(this)
                }
            }
        }, 0, spUserAgreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val ssAd = SpannableString("和")
        val spPrivate = SpannableString("《隐私政策》")
        // Same pattern as the span above, but it opens PrivateActivity.
        spPrivate.setSpan(object : MyClickText(context as Activity) {
            override fun onClick(widget: View) {
                Intent(context, PrivateActivity::class.java).apply {
                    context.startActivity(this)
                }
            }
        }, 0, spPrivate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Begins with a line break, so the long paragraph starts below the first pair of links.
        val s2 =
            SpannableString("\n。本应用在使用过程中需要连接网络，为了正常使用拍摄，录像,悬浮窗等功能,会向您申请相机，存储，录音，在其他应用之上显示内容等权限。针对收集敏感个人信息、向第三方共享您的信息，以及获取设备系统权限，我们都将单独征得您的同意。此外，您还可以访问、更正、删除您的个人信息，我们为您提供了注销、投诉等多种不同方式，更好地保护您的个人信息。若您点击“拒绝”，则您代表您无法接受该协议，会为您自动退出本App。\n您可阅读完整版")
        // The second pair of links gets its own strings and span objects instead of reusing the
        // first pair.
        val spUserAgreement1 = SpannableString("《用户协议》")

        spUserAgreement1.setSpan(object : MyClickText(context as Activity) {
            override fun onClick(widget: View) {
                Intent(context, ClauseActivity::class.java).apply {
                    context.startActivity(this)
                }
            }
        }, 0, spUserAgreement1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val ssAd1 = SpannableString("和")
        val spPrivate1 = SpannableString("《隐私政策》")
        spPrivate1.setSpan(object : MyClickText(context as Activity) {
            override fun onClick(widget: View) {
                Intent(context, PrivateActivity::class.java).apply {
                    context.startActivity(this)
                }
            }
        }, 0, spPrivate1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val s21 = SpannableString("了解详细信息。如你同意，请点击“同意”开始接受我们的服务。")

        //让文字中的链接可以点击
        tvExplain.movementMethod = LinkMovementMethod.getInstance()

        // Segments are appended in this order to form one passage: intro, first link pair, body,
        // second link pair, closing line. Reordering these calls reorders the visible text.
        tvExplain.append(ss)
        tvExplain.append(spUserAgreement)
        tvExplain.append(ssAd)
        tvExplain.append(spPrivate)
        tvExplain.append(s2)
        tvExplain.append(spUserAgreement1)
        tvExplain.append(ssAd1)
        tvExplain.append(spPrivate1)
        tvExplain.append(s21)
        // The callback runs before dismiss, so it executes while the dialog is still showing.
        tvConfirm.setOnClickListener {
            mOnClickListener?.onClick()
            dialog.dismiss()
        }
        // Cancel mirrors confirm; with no cancel listener set, tapping it only dismisses the
        // dialog.
        tvCancel.setOnClickListener {
            mOnCancelListener?.onClick()
            dialog.dismiss()
        }

        return this
    }


    /**
     * 显示弹出框
     */
    fun show() {
        dialog.show()
    }

    /**
     * 设置取消按钮
     * @param cancelText 文本
     * @return
     */
    fun setCancelText(cancelText: String): ActionServicePrivateDialog {
        tvCancel.text = cancelText
        return this
    }

    /**
     * 设置弹窗是否可以取消
     */
    fun setCancelable(cancel: Boolean): ActionServicePrivateDialog {
        // Governs dismissal by the back key; the confirm and cancel buttons dismiss the dialog
        // either way.
        dialog.setCancelable(cancel)
        return this
    }


    /**
     * Stays null until set, and the ?. call in the confirm handler then skips the callback.
     */
    var mOnClickListener: OnClickListener? = null
    fun setOnClickListener(mOnClickListener: OnClickListener): ActionServicePrivateDialog {
        this.mOnClickListener = mOnClickListener
        return this
    }

    var mOnCancelListener: OnCancelListener? = null
    fun setOnCancelListener(mOnCancelListener: OnCancelListener): ActionServicePrivateDialog {
        this.mOnCancelListener = mOnCancelListener
        return this
    }

    interface OnClickListener {
        fun onClick()
    }

    interface OnCancelListener {
        fun onClick()
    }

}
