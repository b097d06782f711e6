package app.epoxy.promo;

import app.model.Recipe;

import e.l.a.e_2;

public interface PromoRecipeBuilder {
    PromoRecipeBuilder setFragment(e_2 leadFragment);

    PromoRecipeBuilder setText(CharSequence recipeName);

    PromoRecipeBuilder setRecipe(Recipe item);
}
