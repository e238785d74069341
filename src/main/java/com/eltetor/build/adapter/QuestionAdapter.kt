/*
 * Lists problems with their content, their project's name and a fixed check box. Clicking the box
 * only reports the holder's current position, the bean and the box's new state to the listener;
 * the listener must act on it. The list can be replaced through setMData or the public field, but
 * the caller must notify the adapter.
 */
package com.eltetor.build.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltetor.build.R
import com.eltetor.build.entities.netbean.NetProblemBean
import com.eltetor.build.utils.Constant

class QuestionAdapter(
    private val mContext: Context,
    @JvmField var mData: List<NetProblemBean>,
    type: Int,
    private val mListener: OnDealProListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnDealProListener {
        fun onFixedListener(position: Int, bean: NetProblemBean, isChecked: Boolean)
    }

    fun setMData(list: List<NetProblemBean>) {
        mData = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(mContext).inflate(R.layout.item_question, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mData[position]
        holder.itemView.findViewById<TextView>(R.id.tv_question).text = bean.content
        // Looks the project up by id in the logged-in user's projects. When nothing matches, the
        // text is null and the view shows nothing.
        holder.itemView.findViewById<TextView>(R.id.tv_project).text = Constant.netProjects.find { it.id == bean.projectId }?.name
        val fixed = holder.itemView.findViewById<CheckBox>(R.id.cb_fixed)
        // A null fixed counts as unchecked.
        fixed.isChecked = bean.fixed == true
        // adapterPosition is read at click time, so the reported position stays right after rows
        // move.
        fixed.setOnClickListener { mListener.onFixedListener(holder.adapterPosition, bean, fixed.isChecked) }
    }

    override fun getItemCount() = mData.size
}
