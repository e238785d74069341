/*
 * A themed dialog holding only a ProgressBar. It cannot be cancelled by the user, so only dismiss
 * closes it.
 */
package com.eltetor.build.views

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
