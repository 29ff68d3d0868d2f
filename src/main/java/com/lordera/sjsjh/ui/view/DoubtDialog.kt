/*
 * Shows a centred dialog that lists lines of text and reports which of its three buttons was
 * tapped. The constructor captures the activity's default display. builder inflates the layout,
 * fills it and sizes the window. builder must run before show, setCancelable or
 * setCanceledOnTouchOutside, which use the lateinit dialog.
 */
package com.lordera.sjsjh.ui.view

import android.app.Dialog
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lordera.sjsjh.R
import com.lordera.sjsjh.base.BaseActivity
import com.lordera.sjsjh.utils.click
import kotlinx.android.synthetic.main.layout_dialog_doubt.view.*

class DoubtDialog(activity: BaseActivity) {

    private val activity: BaseActivity
    private lateinit var dialog: Dialog
    private val display: Display
    // Holds a copy of the last list passed to builder and is replaced on each call.
    private val mList = mutableListOf<String>()

    init {
        this.activity = activity
        val windowManager = activity.window.windowManager
        display = windowManager.getDefaultDisplay()
    }

     fun builder(list: List<String>): DoubtDialog {
        mList.clear()
        mList.addAll(list)
        // Inflated without a parent, so the dialog window, not the layout root, decides the final
        // size.
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_doubt, null)
        //设置对话框布局占屏幕的最小宽度
        view.minimumWidth = display.width
        //定义Dialog布局和参数
        dialog = Dialog(activity, R.style.ActionBottomSheetDialogStyle)
        // Joins the items with newlines, so for a and b the text becomes a, a line break, then b.
        // An empty list gives an empty range and leaves the layout's own text.
        for (index in 0..list.size - 1) {
            if (index != 0) {
                view.text.text = view.text.text.toString() + "\n" + list[index]
            } else {
                view.text.text = list[index]
            }
        }
        // Each button reports a fixed key, "doubt1", "doubt2" or "close", to the listener if one
        // is set, then dismisses the dialog.
        view.doubt1.click {
            mOnClickItemListener?.onItemClick("doubt1")
            dialog.dismiss()
        }
        view.doubt2.click {
            mOnClickItemListener?.onItemClick("doubt2")
            dialog.dismiss()
        }
        view.doubtClose.click {
            mOnClickItemListener?.onItemClick("close")
            dialog.dismiss()
        }
        dialog.setContentView(view)
        val dialogWindow = dialog.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        // Width is 80% of the display width in integer math: on a 1080 px display, 1080 * 8 / 10 =
        // 864. Height wraps the content.
        dialogWindow.setLayout(activity.windowManager.defaultDisplay.width * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT)
        val lp = dialogWindow.attributes
        // Zero offsets keep the window exactly at the centre gravity set above.
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        return this
    }


    /**
     * 显示弹出框
     */
    fun show() {
        dialog.show()
    }

    /**
     * 设置弹窗是否可以取消
     */
    fun setCancelable(cancel: Boolean): DoubtDialog {
        dialog.setCancelable(cancel)
        return this
    }

    /**
     * 点击区域外是否取消弹窗
     */
    fun setCanceledOnTouchOutside(cancel: Boolean): DoubtDialog {
        dialog.setCanceledOnTouchOutside(cancel)
        return this
    }

    var mOnClickItemListener: OnClickItemListener? = null
    fun setOnClickItemListener(mOnClickItemListener: OnClickItemListener): DoubtDialog {
        this.mOnClickItemListener = mOnClickItemListener
        return this
    }

    fun interface OnClickItemListener {
        fun onItemClick(string: String)
    }

}
