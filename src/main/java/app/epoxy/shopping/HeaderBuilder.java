package app.epoxy.shopping;

import app.model.ShoppingList;

import e.l.a.e_2;

import k.m.b.p_2;

public interface HeaderBuilder {
    HeaderBuilder setFragment(e_2 leadFragment);

    HeaderBuilder setText(CharSequence title);

    HeaderBuilder setPie(int i);

    HeaderBuilder setOpen(boolean isOpen);

    HeaderBuilder setShoppingList(ShoppingList item);

    HeaderBuilder setOnItemCheckedListener(p_2<? super ShoppingList, ? super Boolean, k.j_2> stringShoppingListBooleanFunction2);
}
