/*
 * Shows the logged-in user's profile on the "mine" screen and offers password change and logout.
 * Name, mobile, email, department and a comma-joined list of role names come from
 * Constant.localLoginInfo, and two labels come from config lookups. afterView wires the click
 * listeners, starts observing loginResp with LoginRespObserver, then fills the views. It relies on
 * requireView, so it must run only after the fragment's view exists. Logout shows the host
 * activity's loading indicator and then asks the view model to log out.
 */
package com.eltetor.build.fragment

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.eltetor.build.BaseActivity
import com.eltetor.build.BaseFragment
import com.eltetor.build.R
import com.eltetor.build.activities.UpdatePswActivity
import com.eltetor.build.api.ApiViewModel
import com.eltetor.build.utils.Constant
import com.eltetor.build.utils.Utils

class MineFragment : BaseFragment() {

    /**
     * The view model is scoped to this fragment by ViewModelProvider(this). Being lazy, it is
     * created on first use in afterView.
     */
    private val mViewModel: ApiViewModel by lazy {
        ViewModelProvider(this).get(ApiViewModel::class.java)
    }

    override fun createView(): Int {
        return R.layout.fragment_mine
    }

    override fun createTitle(): Int {
        return 0
    }

    override fun afterView() {
        requireView().findViewById<TextView>(R.id.tv_login_out).setOnClickListener { doLoginOut() }
        requireView().findViewById<RelativeLayout>(R.id.rl_update).setOnClickListener {
            val intent = Intent(mContext, UpdatePswActivity::class.java)
            startActivity(intent)
        }

        // Bound to the fragment's view as lifecycle owner, so updates stop when the view is
        // destroyed.
        mViewModel.loginResp.observe(viewLifecycleOwner, LoginRespObserver(this))

        initViewByConfig()
    }


    private fun initViewByConfig() {
        requireView().findViewById<TextView>(R.id.tv_update_psw).text = Utils.getConfigValueByKey(mContext, "account.pwdchange")
        requireView().findViewById<TextView>(R.id.tv_login_out).text = Utils.getConfigValueByKey(mContext, "account.logout")
        val builder = StringBuffer()
        // Roles are joined with commas and no spaces, so roles A and B give "A,B". Null login info
        // or a null role list leaves the builder empty, so the text is "".
        Constant.localLoginInfo?.role?.forEachIndexed { index, netRole ->
            if (index == 0) builder.append(netRole.name)
            else builder.append(",${netRole.name}")
        }



        requireView().findViewById<TextView>(R.id.tv_choose_role).text = builder.toString()

        // Each value is read null-safely, so missing login info passes null to setText.
        requireView().findViewById<TextView>(R.id.tv_name_one).text = Constant.localLoginInfo?.name
        requireView().findViewById<TextView>(R.id.tv_phone).text = Constant.localLoginInfo?.mobile
        requireView().findViewById<TextView>(R.id.tv_em).text = Constant.localLoginInfo?.email

        // A missing dept shows "所属:" alone.
        requireView().findViewById<TextView>(R.id.tv_dept).text = "所属:" + (Constant.localLoginInfo?.dept?.name ?: "")
    }

    private fun doLoginOut() {
        (activity as BaseActivity).showBaseLoading()
        mViewModel.loginOut()
    }

}
