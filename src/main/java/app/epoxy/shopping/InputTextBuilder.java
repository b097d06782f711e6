package app.epoxy.shopping;

import androidx.fragment.app.Fragment;

import g.b.a.i0;

public interface InputTextBuilder {
    InputTextBuilder setFragment(Fragment leadFragment);

    InputTextBuilder setText(CharSequence title);

    InputTextBuilder setFocus(boolean isOpen);

    InputTextBuilder setClickListener(i0<InputTextEpoxyModel, CreateListHolder> onModelClickListener);
}
