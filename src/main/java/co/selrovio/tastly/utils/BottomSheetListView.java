/*
 * List view that claims every touch from its children and, whenever it is scrolled away from its
 * top, stops its parent from intercepting the gesture so the list keeps scrolling.
 */
package co.selrovio.tastly.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class BottomSheetListView extends ListView {
    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every touch to this view's own onTouchEvent instead of to its
        // rows.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean mustDistributeEventToParent = false;
        // An empty list leaves the parent free to intercept.
        if (getChildCount() > 0) {
            boolean scrolledDown = true;
            // The list counts as at its top only when the first row is visible and its top edge
            // sits exactly at zero.
            if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() == 0) {
                scrolledDown = false;
            }
            boolean lastReached = scrolledDown && getLastVisiblePosition() == getChildCount();
            // lastReached can only hold when scrolledDown does, so this branch is taken exactly
            // when the list is away from its top.
            if (scrolledDown || lastReached) {
                mustDistributeEventToParent = true;
            }
        }
        if (mustDistributeEventToParent) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
