/*
 * Password change screen under the shared title bar, titled with the config value for
 * "account.pwdchange". Submit shows the loading dialog and sends the old and new passwords. The
 * observed reply hides the dialog, then either toasts the success text and closes, or toasts the
 * server's error.
 */
package com.eltetor.build.activities

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.eltetor.build.BaseActivity
import com.eltetor.build.R
import com.eltetor.build.api.ApiViewModel
import com.eltetor.build.utils.Utils
import com.eltetor.build.utils.toast

class UpdatePswActivity : BaseActivity() {

    private val mViewModel by lazy { ViewModelProvider(this).get(ApiViewModel::class.java) }

    override fun getToolBarResID(): Int = R.layout.public_title_layout

    override fun getMainContentResId(): Int = R.layout.activity_update_psw

    override fun afterView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title_content).text = Utils.getConfigValueByKey(this, "account.pwdchange")
        mViewModel.updatePswResp.observe(this) {
            hideBaseLoading()
            if (it.isSuccess) {
                toast("修改成功")
                finish()
            } else {
                toast(it.errorMsg)
            }
        }
        // Both fields are sent as typed, even when empty, so any check on them comes back in the
        // server's reply.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            showBaseLoading()
            mViewModel.updatePsw(
                findViewById<EditText>(R.id.et_old_psw).text.toString(),
                findViewById<EditText>(R.id.et_new_psw).text.toString()
            )
        }
    }
}
