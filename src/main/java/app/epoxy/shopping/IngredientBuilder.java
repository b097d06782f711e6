package app.epoxy.shopping;

import app.model.Ingredient2;

import e.l.a.e_2;

public interface IngredientBuilder {
    IngredientBuilder setFragment(e_2 leadFragment);

    IngredientBuilder setText(CharSequence ingredientName);

    IngredientBuilder setItemEntity(Ingredient2 item);
}
