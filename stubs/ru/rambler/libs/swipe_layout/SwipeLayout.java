// Stand-in for ru.rambler.android:swipe-layout's SwipeLayout (the library is not served). A FrameLayout whose last
// child (drawn on top) is the surface and whose other children sit under it on the right: dragging the surface to
// the left (when right swipe is enabled) uncovers them, g() (the obfuscated reset()) closes it again. Only the
// members the app calls.
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private boolean rightSwipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private float downX;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRightSwipeEnabled() {
        return rightSwipeEnabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public boolean isLeftSwipeEnabled() {
        return leftSwipeEnabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    /** reset(): puts the surface back over the hidden views. */
    public void g() {
        if (getChildCount() > 0) {
            getChildAt(getChildCount() - 1).setTranslationX(0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && rightSwipeEnabled && downX - event.getX() > 8f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0 || !rightSwipeEnabled) {
            return super.onTouchEvent(event);
        }
        View surface = getChildAt(getChildCount() - 1);
        int reveal = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            reveal = Math.max(reveal, getChildAt(i).getWidth());
        }
        float dx = Math.max(-reveal, Math.min(0f, event.getX() - downX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                surface.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                surface.setTranslationX(dx < -reveal / 2f ? -reveal : 0f);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
