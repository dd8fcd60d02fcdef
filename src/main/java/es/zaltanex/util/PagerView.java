/*
 * Wraps ViewPager so that a single flag gates touch handling. While pagingEnabled is false, both
 * touch hooks return false and never reach ViewPager's swipe logic.
 */
package es.zaltanex.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages then change only through setCurrentItem.
 */
public class PagerView extends ViewPager {

    private boolean pagingEnabled = true;

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so with paging off super.onTouchEvent is not called at all and no
        // drag starts.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the views inside the page.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
