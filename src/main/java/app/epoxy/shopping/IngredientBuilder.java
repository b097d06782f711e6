/*
 * Fluent setters for an ingredient row: fragment, display text and the Ingredient2 item.
 */
package app.epoxy.shopping;

import app.model.Ingredient2;

import androidx.fragment.app.Fragment;

public interface IngredientBuilder {
    IngredientBuilder setFragment(Fragment leadFragment);

    IngredientBuilder setText(CharSequence ingredientName);

    IngredientBuilder setItemEntity(Ingredient2 item);
}
