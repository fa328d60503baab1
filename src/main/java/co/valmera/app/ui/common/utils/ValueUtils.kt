package co.valmera.app.ui.common.utils

import android.view.View

/** Whether a backend flag that may be missing is 1 (yes). */
fun isOne(value: Int?): Boolean = value == 1

/** A yes/no as the backend's 1/0. */
fun toInt(value: Boolean): Int = if (value) 1 else 0

fun toVisibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE
