/*
 * Shows a flat list of inspection problems for the time and stage passed in the intent, and lets
 * the user toggle each problem's fixed state. afterView sets up the list and the observers, then
 * requests the records. The record observer flattens them into the adapter. A toggle from the
 * adapter stores its row in currentPosition and sends an update. The update observer then writes
 * the result back into that row, so only the row of the most recent toggle is tracked.
 */
package com.eltetor.build.activities

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltetor.build.BaseActivity
import com.eltetor.build.R
import com.eltetor.build.adapter.QuestionAdapter
import com.eltetor.build.api.ApiViewModel
import com.eltetor.build.entities.netbean.NetInspectorRecord
import com.eltetor.build.entities.netbean.NetProblemBean
import com.eltetor.build.utils.ScreenUtils
import com.eltetor.build.utils.toast
import com.eltetor.build.views.MediaGridInset

class QuestionFilterListActivity : BaseActivity(), QuestionAdapter.OnDealProListener {
    private val mViewModel by lazy {
        ViewModelProvider(this).get(ApiViewModel::class.java)
    }
    private val mQuestionAdapter by lazy {
        QuestionAdapter(mContext, ArrayList<NetProblemBean>(), 0, this)
    }
    /**
     * Holds the last built list, which buildQuestion also hands to the adapter as its data.
     */
    private var mQuesList: List<NetProblemBean> = ArrayList()
    private var isShowAll = true

    override fun getToolBarResID(): Int = R.layout.public_title_layout
    override fun getMainContentResId(): Int = R.layout.activity_public_filter_layout
    override fun afterView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title_content).text = "问题列表"
        findViewById<TextView>(R.id.tv_desc).text = intent.getStringExtra("filter_value")
        initRv()
        initViewModel()
        val time = intent.getStringExtra("filter_time")
        val stage = intent.getStringExtra("filter_project")
        // This is read before the query starts, so buildQuestion sees the right filter. A missing
        // extra keeps every problem.
        isShowAll = intent.getBooleanExtra("filter_fixed", true)
        mViewModel.queryInspectorRecord(time, stage)
        showBaseLoading()
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(
                MediaGridInset(
                    1,
                    ScreenUtils.dip2px(mContext, 16f),
                    false,
                    true
                )
            )
            adapter = mQuestionAdapter
        }
    }

    private fun initViewModel() {
        mViewModel.inspectorRecordList.observe(this) {
            hideBaseLoading()
            buildQuestion(it)
        }
        mViewModel.updateQuesResp.observe(this) {
            hideBaseLoading()
            if (it.isSuccess()) {
                // The row's fixed value is replaced with the one carried in the response only on
                // success.
                mQuestionAdapter.mData[currentPosition].fixed = it.fixed
            } else {
                toast(it.errorMsg)
            }
            // This runs on failure too, so the row is rebound from its unchanged data.
            mQuestionAdapter.notifyItemChanged(currentPosition)
        }
    }

    /**
     * The problems of each record are flattened into one list and tagged with the record's project
     * id. With isShowAll false, a record holding one problem with fixed true and one with fixed
     * null keeps only the null one, since any value other than true counts as not fixed.
     */
    private fun buildQuestion(data: List<NetInspectorRecord>) {
        val qList = ArrayList<NetProblemBean>()
        data.forEach { record ->
            record.value?.problem?.forEach { bean ->
                if (isShowAll) {
                    bean.projectId = record.project?.id
                    qList.add(bean)
                } else {
                    // only problems not yet marked as fixed
                    if (bean.fixed != true) {
                        bean.projectId = record.project?.id
                        qList.add(bean)
                    }
                }
            }
        }
        mQuesList = qList
        mQuestionAdapter.mData = mQuesList
        mQuestionAdapter.notifyDataSetChanged()
    }

    /**
     * Row of the latest toggle, or -1 until the first toggle.
     */
    var currentPosition = -1
    override fun onFixedListener(position: Int, bean: NetProblemBean, isChecked: Boolean) {
        currentPosition = position
        showBaseLoading()
        mViewModel.updateQuestion(bean.id ?: "", bean.order ?: "", isChecked)
    }
}
