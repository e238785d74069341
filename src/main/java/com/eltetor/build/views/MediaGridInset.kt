/*
 * Item offsets for a grid, set so that every column gets the same total horizontal inset and
 * columns stay equal in width. With 3 columns and spacing 12 including edges, left/right are 12/4,
 * 8/8 and 4/12. Without edges they are 0/8, 4/4 and 8/0.
 */
package com.eltetor.build.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MediaGridInset(val spanCount: Int, val spacing: Int, val includeEdge: Boolean, val includeTop: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        val edge = if (includeEdge) spacing else 0
        outRect.left = edge + column * (spacing - 2 * edge) / spanCount
        outRect.right = spacing - edge - (column + 1) * (spacing - 2 * edge) / spanCount
        // There is a bottom inset only with includeEdge.
        outRect.bottom = edge
        // Every row after the first gets spacing on top; the first row gets it only with
        // includeEdge or includeTop.
        if (position >= spanCount || includeEdge || includeTop) outRect.top = spacing
    }
}
