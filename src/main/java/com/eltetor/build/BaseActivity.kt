/*
 * Base for the app's screens. onCreate builds a vertical LinearLayout with the optional toolbar
 * layout on top and the main content below, sets it as the content view, and only then calls
 * afterView, so subclasses can look up any view there. Each instance joins the shared
 * BaseActivityManager stack on create and leaves it on destroy. The loading dialog is built on
 * first use and shown or hidden around requests.
 */
package com.eltetor.build

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.eltetor.build.utils.BaseActivityManager
import com.eltetor.build.views.LoadingDialog

abstract class BaseActivity : AppCompatActivity() {

    val mContext: Context
        get() = this

    private val baseLoading by lazy { LoadingDialog(this, R.style.no_trans_dialog) }

    abstract fun getToolBarResID(): Int

    abstract fun getMainContentResId(): Int

    abstract fun afterView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseActivityManager.getInstance().activityStack.add(this)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        // An id of 0 means no toolbar row. Otherwise the toolbar is inflated first so it sits
        // above the content.
        if (getToolBarResID() != 0) layoutInflater.inflate(getToolBarResID(), root)
        // Inflating with root as parent attaches the content to root and returns root, so the
        // whole column becomes the content view.
        setContentView(layoutInflater.inflate(getMainContentResId(), root))
        afterView()
    }

    override fun onDestroy() {
        super.onDestroy()
        BaseActivityManager.getInstance().activityStack.remove(this)
    }

    fun showBaseLoading() = baseLoading.show()

    fun hideBaseLoading() = baseLoading.dismiss()

    fun hideInput(view: View) =
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}
