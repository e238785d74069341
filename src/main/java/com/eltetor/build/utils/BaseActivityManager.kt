/*
 * One shared stack of live activities, filled and emptied by BaseActivity; getInstance lets Java
 * code reach it as a singleton.
 */
package com.eltetor.build.utils

import android.app.Activity
import java.util.Stack

object BaseActivityManager {

    val activityStack = Stack<Activity>()

    @JvmStatic
    fun getInstance() = this
}
