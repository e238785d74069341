/*
 * Short toasts from any Context or from a Fragment; the Fragment form throws if the fragment is
 * not attached.
 */
package com.eltetor.build.utils

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

fun Context.toast(msg: String?) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

fun Fragment.toast(msg: String?) = requireContext().toast(msg)
