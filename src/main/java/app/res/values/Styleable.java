package app.res.values;

import com.coke.tastly.R;

/** The app's styleable attribute sets, as the behaviours read them (copies of R.styleable). */
public final class Styleable {

    /** collapsedTarget (index 0) */
    public static final int[] CollapsingImageBehavior = R.styleable.CollapsingImageBehavior;

    private Styleable() {
    }
}
