package app.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Gives each item half the spacing on every side, so two neighbours add up to one full gap. Sides
 * touching the RecyclerView edge get the full spacing. Positions listed in ignorePositions get no
 * offsets at all.
 */
class SpacingItemDecoration(
    private val spacing: Int,
    private vararg val ignorePositions: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Integer division: a spacing of 5 gives 2, so inner gaps are 4 while edges are 5.
     */
    private val halfSpacing = spacing / 2
    /**
     * -1 means not read yet. Both values are read once on the first call and never refreshed, so a
     * later change of layout manager is not picked up.
     */
    private var orientation = -1
    private var spanCount = -1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        if (orientation == -1) {
            orientation = getOrientation(parent)
        }
        if (spanCount == -1) {
            spanCount = getSpanCount(parent)
        }

        // The !! throws if no layout manager is attached.
        val childCount = parent.layoutManager!!.itemCount
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemSpanSize = getSpanSize(parent, itemPosition)
        val spanIndex = getSpanIndex(parent, itemPosition)

        /* invalid span */
        if (spanCount < 1) {
            // A span count below 1, such as the -1 returned for an unknown layout manager, leaves
            // outRect as the super call left it.
            return
        }

        setOffsets(outRect, parent, childCount, itemPosition, itemSpanSize, spanIndex)
    }

    /**
     * Determines the span index of the given adapter index. (The column position in a staggered
     * grid)
     */
    protected fun getSpanIndex(parent: RecyclerView, pos: Int): Int {
        val layoutManager = parent.layoutManager

        if (layoutManager is GridLayoutManager) {
            return layoutManager.spanSizeLookup.getSpanIndex(pos, spanCount)
        } else if (layoutManager is StaggeredGridLayoutManager) {
            // Assumes items fill columns in order. For example, position 7 with 3 spans gives
            // index 1.
            return pos % spanCount
        } else if (layoutManager is LinearLayoutManager) {
            return 0
        }

        return -1
    }

    /**
     * Determines how many spans the given adapter index takes up.
     */
    protected fun getSpanSize(parent: RecyclerView, pos: Int): Int {
        val layoutManager = parent.layoutManager

        if (layoutManager is GridLayoutManager) {
            return layoutManager.spanSizeLookup.getSpanSize(pos)
        } else if (layoutManager is StaggeredGridLayoutManager) {
            return 1
        } else if (layoutManager is LinearLayoutManager) {
            return 1
        }

        return -1
    }

    /**
     * Determines the orientation of the layout manager.
     */
    protected fun getOrientation(parent: RecyclerView): Int {
        val layoutManager = parent.layoutManager

        if (layoutManager is LinearLayoutManager) {
            return layoutManager.orientation
        } else if (layoutManager is GridLayoutManager) {
            return layoutManager.orientation
        } else if (layoutManager is StaggeredGridLayoutManager) {
            return layoutManager.orientation
        }

        // Falls back to 1, the same value the edge checks compare against.
        return defaultSpanCount
    }

    /**
     * Determines the total span count.
     */
    protected fun getSpanCount(parent: RecyclerView): Int {
        val layoutManager = parent.layoutManager

        if (layoutManager is GridLayoutManager) {
            return layoutManager.spanCount
        } else if (layoutManager is StaggeredGridLayoutManager) {
            return layoutManager.spanCount
        } else if (layoutManager is LinearLayoutManager) {
            return 1
        }

        return -1
    }

    /**
     * Determines if the provided position should have a top edge. A top edge is one that
     * touches the top edge of the RecyclerView.
     */
    protected fun isTopEdge(
        parent: RecyclerView,
        childCount: Int,
        itemPosition: Int,
        itemSpanSize: Int,
        spanIndex: Int
    ): Boolean {
        // When orientation is 1, top and bottom come from row position and left and right from
        // span index. Otherwise the roles swap.
        return if (orientation == defaultSpanCount) {
            // Only positions below spanCount are summed. For example, with 3 spans and sizes 2 and
            // 1, position 1 totals 3, which is at most 3, so it is in the first row.
            itemPosition == 0 || isInFirstRow(itemPosition < spanCount, parent, itemPosition)
        } else {
            spanIndex == 0
        }
    }

    /**
     * Determines if the provided position should have a left edge. A left edge is one that
     * touches the left edge of the RecyclerView.
     */
    protected fun isLeftEdge(
        parent: RecyclerView,
        childCount: Int,
        itemPosition: Int,
        itemSpanSize: Int,
        spanIndex: Int
    ): Boolean {
        return if (orientation == defaultSpanCount) {
            spanIndex == 0
        } else {
            itemPosition == 0 || isInFirstRow(itemPosition < spanCount, parent, itemPosition)
        }
    }

    /**
     * Checks whether the items from the start up to the given position fit into the first row.
     */
    protected fun isInFirstRow(needToLoopBackwards: Boolean, parent: RecyclerView, itemPosition: Int): Boolean {
        var spanTotal = 0
        // The do-while runs at least once, so the guard keeps a negative position out of the sum.
        if (needToLoopBackwards && itemPosition >= 0) {
            var i = itemPosition
            do {
                spanTotal += getSpanSize(parent, i)
            } while (--i >= 0)
        }

        return needToLoopBackwards && spanTotal <= spanCount
    }

    /**
     * Determines if the provided position should have a right edge. A right edge is one that
     * touches the right edge of the RecyclerView.
     */
    protected fun isRightEdge(
        parent: RecyclerView,
        childCount: Int,
        itemPosition: Int,
        itemSpanSize: Int,
        spanIndex: Int
    ): Boolean {
        return if (orientation == defaultSpanCount) {
            spanIndex + itemSpanSize == spanCount
        } else {
            // Only the last spanCount positions are checked, and their remaining span sizes are
            // summed.
            fitsInRow(itemPosition >= childCount - spanCount, parent, childCount, itemPosition, spanIndex)
        }
    }

    /**
     * Determines if the provided position should have a bottom edge. A bottom edge is one that
     * touches the bottom edge of the RecyclerView.
     */
    protected fun isBottomEdge(
        parent: RecyclerView,
        childCount: Int,
        itemPosition: Int,
        itemSpanSize: Int,
        spanIndex: Int
    ): Boolean {
        return if (orientation == defaultSpanCount) {
            fitsInRow(itemPosition >= childCount - spanCount, parent, childCount, itemPosition, spanIndex)
        } else {
            spanIndex + itemSpanSize == spanCount
        }
    }

    /**
     * Checks whether the items from the given position to the end fit into the spans left in
     * the row.
     */
    protected fun fitsInRow(
        needToTraverseForwards: Boolean, parent: RecyclerView, childCount: Int, itemPosition: Int,
        spanIndex: Int
    ): Boolean {
        var spanTotal = 0
        if (needToTraverseForwards) {
            for (i in itemPosition until childCount) {
                spanTotal += getSpanSize(parent, i)
            }
        }

        // For example, with 3 spans, spanIndex 1 and remaining sizes 1 and 1, the total is 2,
        // which is at most 3 - 1, so the item is in the last row.
        return needToTraverseForwards && spanTotal <= spanCount - spanIndex
    }

    protected fun setOffsets(
        outRect: Rect,
        parent: RecyclerView,
        childCount: Int,
        itemPosition: Int,
        itemSpanSize: Int,
        spanIndex: Int
    ) {
        // Ignored positions skip all edge rules and get zero on every side.
        if (this.ignorePositions.contains(itemPosition)) {
            outRect.top = 0
            outRect.bottom = 0
            outRect.left = 0
            outRect.right = 0
            return
        }

        //set defaults
        outRect.top = halfSpacing
        outRect.bottom = halfSpacing
        outRect.left = halfSpacing
        outRect.right = halfSpacing

        if (isTopEdge(parent, childCount, itemPosition, itemSpanSize, spanIndex)) {
            // An edge has no neighbour to add the other half, so it takes the whole spacing.
            outRect.top = spacing
        }
        if (isLeftEdge(parent, childCount, itemPosition, itemSpanSize, spanIndex)) {
            outRect.left = spacing
        }
        if (isRightEdge(parent, childCount, itemPosition, itemSpanSize, spanIndex)) {
            outRect.right = spacing
        }
        if (isBottomEdge(parent, childCount, itemPosition, itemSpanSize, spanIndex)) {
            outRect.bottom = spacing
        }
    }

    companion object {
        private val defaultSpanCount = 1
    }

}
