/*
 * Handles a NetLoginInfo reply for MineFragment. It hides the host's loading dialog. On success it
 * clears the stored login info, opens LoginActivity and finishes the host; otherwise it toasts the
 * server's error.
 */
package com.eltetor.build.fragment

import android.content.Intent
import androidx.lifecycle.Observer
import com.eltetor.build.BaseActivity
import com.eltetor.build.activities.LoginActivity
import com.eltetor.build.entities.netbean.NetLoginInfo
import com.eltetor.build.entities.netbean.NetResp
import com.eltetor.build.utils.Constant
import com.eltetor.build.utils.toast

class LoginRespObserver(private val fragment: MineFragment) : Observer<NetResp<NetLoginInfo>> {

    override fun onChanged(resp: NetResp<NetLoginInfo>) {
        // The host activity must be a BaseActivity, or this cast throws a ClassCastException.
        val activity = fragment.activity as BaseActivity
        activity.hideBaseLoading()
        if (resp.isSuccess) {
            Constant.saveLoginInfo(null)
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            activity.finish()
        } else {
            fragment.toast(resp.errorMsg)
        }
    }
}
