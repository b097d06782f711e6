// Stand-in for ru.rambler.android:swipe-layout's SwipeLayout (the library is not served): a FrameLayout whose
// children stay in place; it keeps the left/right swipe switches the app sets. g() is the obfuscated reset().
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private boolean leftSwipeEnabled = true, rightSwipeEnabled = true;

    public SwipeLayout(Context context) { super(context); }

    public SwipeLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public boolean isLeftSwipeEnabled() { return leftSwipeEnabled; }

    public void setLeftSwipeEnabled(boolean enabled) { leftSwipeEnabled = enabled; }

    public boolean isRightSwipeEnabled() { return rightSwipeEnabled; }

    public void setRightSwipeEnabled(boolean enabled) { rightSwipeEnabled = enabled; }

    /** The library's reset(): back to the unswiped position (nothing moves in this stand-in). */
    public void reset() {}

    public void g() { reset(); }
}
