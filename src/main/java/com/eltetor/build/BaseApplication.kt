/*
 * Keeps the running Application in a static slot and opens the preference store before any screen
 * reads it. The push SDK starts only when initThird is called.
 */
package com.eltetor.build

import android.app.Application
import com.alipay.pushsdk.content.MPPushMsgServiceAdapter
import com.eltetor.build.utils.PreferenceUtil

class BaseApplication : Application() {

    companion object {
        lateinit var mInstance: BaseApplication
    }

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        PreferenceUtil.init(this)
    }

    fun initThird() = MPPushMsgServiceAdapter.init(this)
}
