/*
 * Converts dp to whole pixels, rounding to nearest for positive values: 3 dp at density 1.5 is
 * 4.5, plus 0.5, which gives 5.
 */
package com.eltetor.build.utils

import android.content.Context

object ScreenUtils {

    fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
