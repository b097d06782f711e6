/*
 * Declares chainable setters for a fragment, a text, a focus flag and a model click listener. Each
 * setter returns the builder so calls can continue.
 */
package app.epoxy.shopping;

import androidx.fragment.app.Fragment;

import com.airbnb.epoxy.OnModelClickListener;

public interface InputTextBuilder {
    InputTextBuilder setFragment(Fragment leadFragment);

    InputTextBuilder setText(CharSequence title);

    InputTextBuilder setFocus(boolean isOpen);

    InputTextBuilder setClickListener(OnModelClickListener<InputTextEpoxyModel, CreateListHolder> onModelClickListener);
}
