/*
 * A pager whose swiping can be switched off. While paging is disabled, both touch hooks return
 * false without consulting the base class, so the pager neither intercepts nor handles gestures.
 */
package com.solvino.hurry.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class LockableViewPager extends ViewPagerBase {
    private boolean pagingEnabled = true;

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits, so the base class sees no touch events while the pager is locked.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * Enables or disables swiping between pages.
     * @param pagingEnabled    Paging is enabled or not.
     * */
    public final void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
