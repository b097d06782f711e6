package app.ui.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A label: a frame holding one TextView, whose text size TextSizeUpdater animates. */
public class LabelView extends FrameLayout {

    public final TextView textView;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView);
    }
}
