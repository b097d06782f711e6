/*
 * Fluent setters for a shopping-list header row: fragment, text, pie level, open state, the list
 * and a callback taking the list and a Boolean.
 */
package app.epoxy.shopping;

import app.model.ShoppingList;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;

public interface HeaderBuilder {
    HeaderBuilder setFragment(Fragment leadFragment);

    HeaderBuilder setText(CharSequence title);

    HeaderBuilder setPie(int i);

    HeaderBuilder setOpen(boolean isOpen);

    HeaderBuilder setShoppingList(ShoppingList item);

    HeaderBuilder setOnItemCheckedListener(Function2<? super ShoppingList, ? super Boolean, kotlin.Unit> stringShoppingListBooleanFunction2);
}
