package com.lordera.sjsjh.utils

import android.content.Context
import android.view.View
import android.widget.Toast

fun View.click(action: () -> Unit) = setOnClickListener { action() }

/** Not null and not empty. */
fun isNotNull(s: String?): Boolean = !s.isNullOrEmpty()

/**
 * Gives the extension its own JVM name so it doesn't clash with the top-level isNotNull(String?)
 * of the same signature.
 */
@JvmName("isNotNullExt")
fun String?.isNotNull(): Boolean = isNotNull(this)

fun toast(context: Context, msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
