/*
 * Modal privacy notice that lets the user accept or refuse the service agreement and privacy
 * policy. The notice text is a SpannableString in which each of the two bracketed titles is dark,
 * bold and clickable, and a tap opens WebActivity with that title and its address as extras. The
 * dialog cannot be cancelled, so only the agree and disagree buttons close it. Each button
 * dismisses the dialog first and then reports the choice to the listener.
 */
package com.eltetor.build.views

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.eltetor.build.R
import com.eltetor.build.activities.WebActivity

/**
 * 描述 ： 隐私提示弹框
 */
class SplashNoticeDialog(var mContext: Context, var themeResId: Int, var mListener: SplashNoticeListener) : Dialog(mContext, themeResId) {

    /**
     * Receives true from the agree button and false from the disagree button. It is called after
     * dismiss.
     */
    interface SplashNoticeListener {
        fun isAgree(agreed: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_notice_layout)
        setCancelable(false)// 不可取消
        setCanceledOnTouchOutside(false)//点击外部不可关闭

        initNotice()

        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dismiss()
            mListener.isAgree(true)
        }

        findViewById<TextView>(R.id.tv_un_agree).setOnClickListener {
            dismiss()
            mListener.isAgree(false)
        }
    }

    private fun initNotice() {
        // The span offsets below are character indices into this exact string. Any edit to the
        // text must move them.
        val noticeString = "在你使用重点项目前，请认真阅读并了解《服务协议》和《隐私政策》。点击同意即表示你已阅读并同意全部条款。"
        val spannableString = SpannableString(noticeString)
        // Index 18 is the first 《 and the end 24 is exclusive, so this covers 《服务协议》 at 18–23 and
        // leaves 和 at 24 plain.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#0d0d0d")),
            18,
            24,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(mContext, WebActivity::class.java)
                intent.putExtra("urlName", "服务协议")
                intent.putExtra("url", "https://www.portal.example/assets/i18n/disclaimer")
                mContext.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Overriding without calling super also skips ClickableSpan's link colour. The
                // colour here comes from the ForegroundColorSpan instead.
                ds.isUnderlineText = false
            }
        }, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Covers 《隐私政策》 at 25–30, and the exclusive end 31 leaves the closing 。 unstyled.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#0d0d0d")),
            25,
            31,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(mContext, WebActivity::class.java)
                intent.putExtra("urlName", "隐私政策")
                intent.putExtra("url", "https://www.portal.example/assets/i18n/privacy")
                mContext.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val policyTv = findViewById<TextView>(R.id.tv_splash_notice)
        // Without LinkMovementMethod the spans render but taps never reach their onClick.
        policyTv.movementMethod = LinkMovementMethod.getInstance()
        policyTv.text = spannableString
    }
}
