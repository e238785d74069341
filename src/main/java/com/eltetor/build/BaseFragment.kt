/*
 * Fragment counterpart of BaseActivity. onCreateView stacks an optional title layout over the
 * content layout in a vertical LinearLayout. afterView runs only after the view has been created,
 * so it can reach every child view.
 */
package com.eltetor.build

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    val mContext: Context
        get() = requireContext()

    abstract fun createView(): Int

    abstract fun createTitle(): Int

    abstract fun afterView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(mContext)
        root.orientation = LinearLayout.VERTICAL
        // An id of 0 means no title row.
        if (createTitle() != 0) inflater.inflate(createTitle(), root)
        // Inflating with a parent attaches the content and returns that parent, so root is what
        // gets returned.
        return inflater.inflate(createView(), root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        afterView()
    }
}
