/*
 * Two-tab home screen. Clicking a tab puts its fragment into fl_content and makes it the only
 * selected tab, and the question tab is opened at start. The screen also takes sticky JumpEvents
 * on the main thread and opens WebActivity for any non-empty url.
 */
package com.eltetor.build.activities

import android.content.Intent
import android.widget.TextView
import com.eltetor.build.BaseActivity
import com.eltetor.build.R
import com.eltetor.build.entities.event.JumpEvent
import com.eltetor.build.fragment.InspectQuestionFragment
import com.eltetor.build.fragment.MineFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : BaseActivity() {

    override fun getToolBarResID(): Int = 0

    override fun getMainContentResId(): Int = R.layout.activity_home

    override fun afterView() {
        // Both fragment instances are created once and reused on every tab click.
        val tabs = mapOf(R.id.tv_tab_question to InspectQuestionFragment(), R.id.tv_tab_mine to MineFragment())
        tabs.forEach { (id, fragment) ->
            findViewById<TextView>(id).setOnClickListener {
                // Marks the clicked tab selected and clears the other one.
                tabs.keys.forEach { findViewById<TextView>(it).isSelected = it == id }
                supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit()
            }
        }
        findViewById<TextView>(R.id.tv_tab_question).performClick()
        // Registering after the first tab is shown still delivers a sticky JumpEvent posted
        // earlier, right away.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onJump(event: JumpEvent) {
        // Removing the sticky event stops it from being delivered again at the next registration.
        EventBus.getDefault().removeStickyEvent(event)
        if (event.url.isNotEmpty()) startActivity(Intent(this, WebActivity::class.java).putExtra("url", event.url))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
