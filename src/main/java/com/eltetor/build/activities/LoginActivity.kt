/*
 * Login screen. The button shows the loading dialog and sends the typed account and password
 * through ApiViewModel. The observed reply hides the dialog. On success it saves the login info,
 * whose token ApiManager then puts on later requests, and moves to HomeActivity; otherwise it
 * toasts the server's error.
 */
package com.eltetor.build.activities

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.eltetor.build.BaseActivity
import com.eltetor.build.R
import com.eltetor.build.api.ApiViewModel
import com.eltetor.build.utils.Constant
import com.eltetor.build.utils.toast

class LoginActivity : BaseActivity() {

    private val mViewModel by lazy { ViewModelProvider(this).get(ApiViewModel::class.java) }

    override fun getToolBarResID(): Int = 0

    override fun getMainContentResId(): Int = R.layout.activity_login

    override fun afterView() {
        mViewModel.loginResp.observe(this) {
            hideBaseLoading()
            if (it.isSuccess) {
                Constant.saveLoginInfo(it.data)
                startActivity(Intent(this, HomeActivity::class.java))
                // Finishing takes the login screen off the back stack, so back from home does not
                // return here.
                finish()
            } else {
                toast(it.errorMsg)
            }
        }
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            showBaseLoading()
            mViewModel.login(
                findViewById<EditText>(R.id.et_account).text.toString(),
                findViewById<EditText>(R.id.et_password).text.toString()
            )
        }
    }
}
