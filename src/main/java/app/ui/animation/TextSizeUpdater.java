package app.ui.animation;

import android.animation.ValueAnimator;

public class TextSizeUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final LabelView view;

    public TextSizeUpdater(LabelView wrapperLabelView) {
        view = wrapperLabelView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast expects a float-valued animator; any other animated value type throws
        // ClassCastException on each frame.
        view.textView.setTextSize((Float) animation.getAnimatedValue());
        // Requests a redraw of the wrapping label after each size change.
        view.invalidate();
    }
}
