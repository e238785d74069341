/*
 * Lists the inspection problems found in inspector records, lets the user filter them by project
 * name, and lets them toggle each problem's fixed flag. Records arrive through the view model's
 * LiveData and are flattened into one problem list, which the adapter shows whole or filtered. A
 * toggle saves its row position in currentPosition, and the update response writes the returned
 * fixed flag back into that row. Records are reloaded on each resume and on each
 * InspectRefreshEvent. EventBus is registered in afterView and unregistered in onDestroyView.
 */
package com.eltetor.build.fragment

import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltetor.build.BaseActivity
import com.eltetor.build.BaseFragment
import com.eltetor.build.R
import com.eltetor.build.adapter.QuestionAdapter
import com.eltetor.build.api.ApiViewModel
import com.eltetor.build.entities.event.InspectRefreshEvent
import com.eltetor.build.entities.netbean.NetInspectorRecord
import com.eltetor.build.entities.netbean.NetProblemBean
import com.eltetor.build.utils.Constant
import com.eltetor.build.utils.ScreenUtils
import com.eltetor.build.utils.toast
import com.eltetor.build.views.MediaGridInset
import kotlinx.android.synthetic.main.fragment_child_inspect_question_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InspectQuestionFragment : BaseFragment(), QuestionAdapter.OnDealProListener {

    private val mViewModel by lazy { ViewModelProvider(this).get(ApiViewModel::class.java) }

    private val mQuestionAdapter by lazy { QuestionAdapter(mContext, arrayListOf(), 0, this) }

    /**
     * The full, unfiltered problem list; every search filters from here, not from the adapter's
     * current data.
     */
    private var mQuesList: List<NetProblemBean> = arrayListOf()

    /**
     * Row whose fixed update is pending; it stays -1 until the first toggle, and a newer toggle
     * overwrites it, so a response is applied to the most recently toggled row.
     */
    var currentPosition = -1

    override fun afterView() {
        EventBus.getDefault().register(this)
        initRv()
        initViewModel()
        tv_search.setOnClickListener {
            val text = et_search_input.text.toString()
            doSearch(text)
        }
    }

    private fun doSearch(value: String) {
        (mContext as BaseActivity).hideInput(et_search_input)
        // An empty query restores the full list instead of filtering.
        if (TextUtils.isEmpty(value)) {
            mQuestionAdapter.setMData(mQuesList)
        } else {
            val list = arrayListOf<NetProblemBean>()
            for (e in mQuesList) {
                // Case-sensitive substring match on the project name looked up by projectId, so a
                // query of "Tow" keeps problems of a project named "Tower A". A problem with no
                // matching project gets "" and drops out of any non-empty search.
                if (getProjectName(e.projectId).contains(value)) {
                    list.add(e)
                }
            }
            mQuestionAdapter.setMData(list)
        }
        mQuestionAdapter.notifyDataSetChanged()
    }

    private fun getProjectName(s: String?): String {
        // Returns "" when no entry in Constant.netProjects has this id.
        return Constant.netProjects.find { it.id == s }?.name ?: ""
    }


    private fun initRv() {
        rv_question_layout.layoutManager = LinearLayoutManager(mContext)
        rv_question_layout.addItemDecoration(
            MediaGridInset(
                1,
                ScreenUtils.dip2px(mContext, 16f), false, true
            )
        )
        rv_question_layout.adapter = mQuestionAdapter
    }

    override fun onResume() {
        super.onResume()
        mViewModel.queryInspectorRecord(null, null)
    }

    private fun initViewModel() {
        mViewModel.inspectorRecordList.observe(viewLifecycleOwner) {
            //处理数据
            buildQuestion(it)
        }
        mViewModel.updateQuesResp.observe(viewLifecycleOwner) {
            (mContext as BaseActivity).hideBaseLoading()
            if (it.isSuccess) {
                // currentPosition indexes whatever list the adapter holds when the response
                // arrives, which may be a filtered list.
                mQuestionAdapter.mData[currentPosition].fixed = it.fixed
            } else {
                toast(it.errorMsg)
            }
            // The row is redrawn on both success and failure.
            mQuestionAdapter.notifyItemChanged(currentPosition)
        }
    }

    private fun buildQuestion(data: List<NetInspectorRecord>) {
        val quesList = arrayListOf<NetProblemBean>()
        // Flatten all problems, tagging each with its record's project id for searching
        data.forEach {
            it.value?.problem?.forEach { e ->
                e.projectId = it.project?.id
                quesList.add(e)
            }
        }
        // The search box is cleared because the reloaded list is shown unfiltered.
        et_search_input.setText("")
        mQuesList = quesList
        mQuestionAdapter.setMData(mQuesList)
        mQuestionAdapter.notifyDataSetChanged()
    }

    override fun onFixedListener(position: Int, bean: NetProblemBean, isChecked: Boolean) {
        currentPosition = position
        (mContext as BaseActivity).showBaseLoading()
        // A missing id or order is sent as an empty string.
        mViewModel.updateQuestion(bean.id ?: "", bean.order ?: "", isChecked)
    }


    /**
     * Delivered on the main thread, so the reload starts from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InspectRefreshEvent) {
        mViewModel.queryInspectorRecord(null, null)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the registration in afterView, so events stop once the views are gone.
        EventBus.getDefault().unregister(this)
    }

    override fun createTitle(): Int {
        return 0
    }

    override fun createView(): Int {
        return R.layout.fragment_child_inspect_question_layout
    }
}
