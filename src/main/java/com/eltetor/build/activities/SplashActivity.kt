package com.eltetor.build.activities

import android.content.Intent
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alipay.pushsdk.data.MPPushMsg
import com.eltetor.build.BaseActivity
import com.eltetor.build.BaseApplication
import com.eltetor.build.R
import com.eltetor.build.api.ApiManager
import com.eltetor.build.entities.event.JumpEvent
import com.eltetor.build.http.download.FileDownloadCallback
import com.eltetor.build.http.download.FileDownloadTask
import com.eltetor.build.utils.BaseActivityManager
import com.eltetor.build.utils.Constant
import com.eltetor.build.utils.PreferenceUtil
import com.eltetor.build.utils.Utils
import com.eltetor.build.views.LoadingDialog
import com.eltetor.build.views.SplashNoticeDialog
import java.io.File
import org.greenrobot.eventbus.EventBus

class SplashActivity : BaseActivity(), FileDownloadCallback, SplashNoticeDialog.SplashNoticeListener {

    private val loadingDialog by lazy {
        LoadingDialog(this, R.style.no_trans_dialog)
    }

    private val mDialog by lazy {
        SplashNoticeDialog(mContext, R.style.custom_dialog, this)
    }

    override fun getToolBarResID(): Int = 0

    override fun getMainContentResId(): Int = R.layout.activity_splash

    override fun afterView() {
        initFirst()
    }

    private fun initFirst() {
        val isUsedApp = PreferenceUtil.getBoolean("isUsedApp")
        // A null or false flag both take the first-install branch.
        if (isUsedApp == true) {
            // 用户同意协议，开始网络初始化操作
            BaseApplication.mInstance.initThird() // 初始化第三方库
            val stack = BaseActivityManager.getInstance().activityStack
            // The flag is true when the activity stack holds more than one entry.
            dealWebAction(stack.size > 1)
            // When this activity is not the root of its task, the splash closes without
            // downloading config. The sticky event stays posted for a later subscriber.
            if (!isTaskRoot) {
                finish()
                return
            }
            initConfig()
        } else {
            // 第一次安装，弹窗提示用户充分阅读协议内容并同意
            mDialog.show()
        }
    }

    private fun initConfig() {
        // The loading dialog stays up until onFileDone or onFileFailure dismisses it.
        loadingDialog.show()
        task =
            ApiManager.downLoadFile("https://www.config-host.example/assets/i18n/zh-CN.json", File(Utils.getConfigCacheRootPath(this)+"/config.json"), this)
        task?.execute()
    }

    private fun initComplete() {
        findViewById<TextView>(R.id.tv_app_name).text =
            Utils.getConfigValueByKey(this, "general.apptilte")
        findViewById<TextView>(R.id.tv_company).text =
            Utils.getConfigValueByKey(this, "general.copyright")
        val animation = AlphaAnimation(0.1f, 1.0f)
        animation.duration = 2000
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            // Both branches finish the splash, so it is not left on the back stack.
            override fun onAnimationEnd(animation: Animation) {
                if (Constant.getLocalLoginInfo() != null) {
                    startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                    finish()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        findViewById<LinearLayout>(R.id.content_view).startAnimation(animation)
    }

    private fun dealWebAction(isNow: Boolean) {
        if (intent != null) {
            val msg = intent.getParcelableExtra<MPPushMsg>("mp_push_msg")
            // The event is posted even without a push message, with an empty url and null params
            // in that case. Because it is sticky, it still reaches a subscriber that registers
            // later.
            EventBus.getDefault().postSticky(JumpEvent(msg?.url ?: "", msg?.params, isNow))
        }
    }

    /**
     * Kept so onDestroy can cancel a download that is still running.
     */
    private var task: FileDownloadTask? = null

    override fun onFileStart() {

    }

    override fun onFileProgress(progress: Int, networkSpeed: Long) {

    }

    override fun onFileFailure() {
        loadingDialog.dismiss()
        AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("资源文件下载失败!")
            .setPositiveButton("确定") { _, _ ->
                finish()
            }.create().show()
    }

    override fun onFileDone() {
        initComplete()
        loadingDialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        task?.cancel(true)
    }

    override fun isAgree(agreed: Boolean) {
        if (agreed) {
            // Storing the flag makes later launches skip the dialog. The steps that follow mirror
            // the consent branch of initFirst.
            PreferenceUtil.putBoolean("isUsedApp", true)
            BaseApplication.mInstance.initThird() // 初始化第三方库
            val stack = BaseActivityManager.getInstance().activityStack
            dealWebAction(stack.size > 1)
            if (!isTaskRoot) {
                finish()
                return
            }
            initConfig()
        } else {
            finish()
        }
    }
}
