package com.lordera.sjsjh.utils

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import androidx.core.content.ContextCompat
import com.lordera.sjsjh.R

/** A link in text, drawn in the link colour. */
abstract class MyClickText(private val activity: Activity) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(activity, R.color.link_color)
        // Links are marked by colour only; the underline set by super is turned off.
        ds.isUnderlineText = false
    }
}
