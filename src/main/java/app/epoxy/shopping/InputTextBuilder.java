package app.epoxy.shopping;

import e.l.a.e_2;

import g.b.a.i0;

public interface InputTextBuilder {
    InputTextBuilder setFragment(e_2 leadFragment);

    InputTextBuilder setText(CharSequence title);

    InputTextBuilder setFocus(boolean isOpen);

    InputTextBuilder setClickListener(i0<InputTextEpoxyModel, CreateListHolder> onModelClickListener);
}
