/*
 * Loads the "url" extra into a WebView under the title bar, titled with the "urlName" extra; the
 * back icon closes the screen.
 */
package com.eltetor.build.activities

import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.eltetor.build.BaseActivity
import com.eltetor.build.R

class WebActivity : BaseActivity() {

    override fun getToolBarResID(): Int = R.layout.public_title_layout

    override fun getMainContentResId(): Int = R.layout.activity_web

    override fun afterView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title_content).text = intent.getStringExtra("urlName")
        // loadUrl needs a non-null String, so a missing extra becomes an empty one.
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("url") ?: "")
    }
}
