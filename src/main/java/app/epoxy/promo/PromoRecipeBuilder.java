/*
 * Fluent setters for a promo recipe card: fragment, display text and Recipe, each returning the
 * builder.
 */
package app.epoxy.promo;

import app.model.Recipe;

import androidx.fragment.app.Fragment;

public interface PromoRecipeBuilder {
    PromoRecipeBuilder setFragment(Fragment leadFragment);

    PromoRecipeBuilder setText(CharSequence recipeName);

    PromoRecipeBuilder setRecipe(Recipe item);
}
